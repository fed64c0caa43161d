package com.autonavi.xmgd.utility.gesture;

import android.view.MotionEvent;

/**
 * Adapter that declines every gesture. Unlike a null listener, it makes tap callbacks return false
 * and stops scale gestures at onScaleBegin.
 */
public class MapGestureDetector$SimpleOnMapGestureListener implements
        MapGestureDetector$OnMapGestureListener {
    @Override
    public boolean onDown(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent ev) {
    }

    /**
     * Returning false here ends each scale gesture before any onScale.
     */
    @Override
    public boolean onScaleBegin() {
        return false;
    }

    @Override
    public boolean onScale(float factor) {
        return false;
    }

    @Override
    public void onScaleEnd() {
    }

    @Override
    public boolean onRotate(float angle) {
        return false;
    }

    @Override
    public boolean onElevation(float elevation) {
        return false;
    }
}
