package com.autonavi.xmgd.utility.gesture;

/**
 * 两手指旋转手势回调接口的空实现
 * 
 */
public class RotateGestureDetector$SimpleOnRotateGestureListener implements
        RotateGestureDetector$OnRotateGestureListener {
    /**
     * 旋转手势回调函数
     * 
     * @param angle
     *            旋转角
     */
    @Override
    public boolean onRotate(float angle) {
        // Reports the rotation as handled without acting on it.
        return true;
    }
    
}
