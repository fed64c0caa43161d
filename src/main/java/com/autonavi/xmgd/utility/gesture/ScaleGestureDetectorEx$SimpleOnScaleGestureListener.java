package com.autonavi.xmgd.utility.gesture;

/**
 * 缩放手势回调接口的空实现
 * 
 */
public class ScaleGestureDetectorEx$SimpleOnScaleGestureListener implements
        ScaleGestureDetectorEx$OnScaleGestureListener {
    @Override
    public boolean onScale(float factor) {
        // Consumes the factor without acting; the detector ignores the result.
        return true;
    }
}
