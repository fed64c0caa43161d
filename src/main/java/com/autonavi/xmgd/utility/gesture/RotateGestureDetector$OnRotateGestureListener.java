package com.autonavi.xmgd.utility.gesture;

public interface RotateGestureDetector$OnRotateGestureListener {
    /**
     * Receives a whole-number angle; the detector ignores the return value.
     */
    boolean onRotate(float angle);
}
