package com.autonavi.xmgd.utility.gesture;

import android.view.MotionEvent;

/**
 * Map gesture callbacks. MapGestureDetector itself never calls onRotate or onElevation.
 */
public interface MapGestureDetector$OnMapGestureListener {
    boolean onDown(MotionEvent ev);

    boolean onSingleTapUp(MotionEvent ev);

    boolean onSingleTapConfirmed(MotionEvent ev);

    boolean onDoubleTap(MotionEvent ev);

    boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

    void onLongPress(MotionEvent ev);

    boolean onScaleBegin();

    boolean onScale(float factor);

    void onScaleEnd();

    boolean onRotate(float angle);

    boolean onElevation(float elevation);
}
