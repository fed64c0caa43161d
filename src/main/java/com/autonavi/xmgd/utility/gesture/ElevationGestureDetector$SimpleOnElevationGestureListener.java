package com.autonavi.xmgd.utility.gesture;

public class ElevationGestureDetector$SimpleOnElevationGestureListener implements
        ElevationGestureDetector$OnElevationGestureListener {
    @Override
    public boolean onElevation(float elevation) {
        // Accepts every step without acting on it; the detector ignores the result.
        return true;
    }
}
