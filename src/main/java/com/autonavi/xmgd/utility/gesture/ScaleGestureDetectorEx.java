package com.autonavi.xmgd.utility.gesture;

import android.view.MotionEvent;

import com.autonavi.xmgd.utility.Tool;

/**
 * Reports pinch scale as the ratio of the current finger distance to the distance at the last
 * reported event.
 */
class ScaleGestureDetectorEx {
    
    private ScaleGestureDetectorEx.OnScaleGestureListener mListener;

    private double mLastDistance = 0.0;
    private double mMinFactor = 0.0;
    
    public ScaleGestureDetectorEx(ScaleGestureDetectorEx.OnScaleGestureListener listener) {
        mListener = listener;
    }

    private double getDistance(int x1, int y1, int x2, int y2) {
        int dx = x1 - x2;
        int dy = y1 - y2;
        return Math.sqrt(dx * dx + dy * dy);
    }
    
    /**
     * Also resets the minimum factor to 0, so setFactorMinValue must be called again after clear.
     */
    public void clear() {
        mLastDistance = 0.0;
        mMinFactor = 0.0;
    }
    
    public boolean onTouchEvent(MotionEvent ev)
    {
        boolean result = false;
        if (ev.getPointerCount() < 2)
        {
            return false;
        }
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE || (ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN)
        {
            int x1 = (int) ev.getX(0);
            int y1 = (int) ev.getY(0);
            int x2 = (int) ev.getX(1);
            int y2 = (int) ev.getY(1);
            
            double distance = getDistance(x1, y1, x2, y2);

            // A stored distance of 0 means no baseline, which also happens when both fingers share
            // a pixel.
            if (mLastDistance != 0 && mListener != null) {            
                float factor = (float)(distance/mLastDistance);
                Tool.LOG_I("MapGestureDetector", "ScaleGestureDetectorEx factor = " + factor);
                // With a minimum of 0.05, a move from 100 to 104 px gives 1.04 and is skipped. The
                // baseline stays at 100, so small steps add up.
                if (Math.abs(factor - (float)1.0) > mMinFactor) {
                    Tool.LOG_I("MapGestureDetector", "ScaleGestureDetectorEx ok");
                    result = mListener.onScale(factor);
                    mLastDistance = distance;
                    return result;
                }
            }
            // Stored only when no baseline exists yet.
            if (mLastDistance == 0) {
                mLastDistance = distance;
            }
        }
        else if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP)
        {
            // 6 即 ACTION_POINTER_UP
            mLastDistance = 0;
        }
    
        return result;
    }
    
    public void setFactorMinValue(double min) {
        mMinFactor = min;
    }

/**
 * 缩放手势回调接口。
 * 
 */
public interface OnScaleGestureListener {
    /**
     * 两手指缩放手势回调函数
     * 
     * @param factor
     *            缩放系数，与比例尺的缩放一致
     * @return 消息是否已被处理，为false则继续传递
     */
    boolean onScale(float factor);
}

/**
 * 缩放手势回调接口的空实现
 * 
 */
public static class SimpleOnScaleGestureListener implements
        ScaleGestureDetectorEx.OnScaleGestureListener {
    @Override
    public boolean onScale(float factor) {
        // Consumes the factor without acting; the detector returns this result.
        return true;
    }
}
}
