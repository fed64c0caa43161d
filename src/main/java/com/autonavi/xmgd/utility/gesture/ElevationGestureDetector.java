/*
 * Turns a vertical two-finger drag into an elevation value. Each ACTION_MOVE compares both
 * fingers' y against a stored baseline, and when both moved more than DY_MIN pixels the same way,
 * the listener gets a value and the baseline moves forward. ACTION_POINTER_UP or clear() empties
 * the baseline, so the next move only records a new one.
 */
package com.autonavi.xmgd.utility.gesture;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;

class ElevationGestureDetector {
    private static final int DY_MIN = 10;
    /**
     * -1 marks an empty slot, and onTouchEvent only reads the y fields.
     */
    Point mCurPoints[] = { new Point(-1, -1), new Point(-1, -1) };
    Point mLastPoints[] = { new Point(-1, -1), new Point(-1, -1) };

    private Context mContext;

    private ElevationGestureDetector.OnElevationGestureListener mListener;

    public ElevationGestureDetector(Context context, ElevationGestureDetector.OnElevationGestureListener listener)
    {
        mContext = context;
        mListener = listener;
    }

    public void clear()
    {
        mLastPoints[0].x = -1;
        mLastPoints[0].y = -1;
        mLastPoints[1].x = -1;
        mLastPoints[1].y = -1;
    }

    public boolean onTouchEvent(MotionEvent ev)
    {
        boolean result = false;
        if (ev.getPointerCount() < 2)
        {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE)
        {
            mCurPoints[0].y = (int) ev.getY(0);
            mCurPoints[1].y = (int) ev.getY(1);
            // A negative y means there is no baseline yet, so the else branch only stores one and
            // returns false.
            if (mLastPoints[0].y >= 0 && mLastPoints[1].y >= 0)
            {
                int dy1 = mCurPoints[0].y - mLastPoints[0].y;
                int dy2 = mCurPoints[1].y - mLastPoints[1].y;
                // A move that fails this test leaves the baseline in place, so small steps add up
                // until both fingers have passed 10 px in the same direction.
                if (dy1*dy2>0 && Math.abs(dy1)>DY_MIN && Math.abs(dy2)>DY_MIN)
                {
                	dy1 = dy1+dy2;
                	// Integer division truncates before the float conversion: dy1 = 12 and dy2 =
                	// 14 give -26/8 = -3, so fingers moving down give a negative whole number.
                	float elevation = -dy1/8;
                    mListener.onElevation(elevation);
                    mLastPoints[0].y = mCurPoints[0].y;
                    mLastPoints[1].y = mCurPoints[1].y;
                    return true;
                }
            }
            else
            {
                mLastPoints[0].y = mCurPoints[0].y;
                mLastPoints[1].y = mCurPoints[1].y;
                return false;
            }
        }
        else if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP)
        {
            // 6 即 ACTION_POINTER_UP
            mLastPoints[0].x = -1;
            mLastPoints[0].y = -1;
            mLastPoints[1].x = -1;
            mLastPoints[1].y = -1;
        }
        return result;
    }

public interface OnElevationGestureListener {
    boolean onElevation(float elevation);
}

public static class SimpleOnElevationGestureListener implements
        ElevationGestureDetector.OnElevationGestureListener {
    @Override
    public boolean onElevation(float elevation) {
        return true;
    }
}
}
