package com.autonavi.xmgd.utility.gesture;

public interface ElevationGestureDetector$OnElevationGestureListener {
    /**
     * Called once per accepted drag step; the detector ignores the return value.
     */
    boolean onElevation(float elevation);
}
