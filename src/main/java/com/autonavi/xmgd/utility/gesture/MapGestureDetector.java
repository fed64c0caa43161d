/*
 * Adapts the platform GestureDetector and ScaleGestureDetector to one OnMapGestureListener. Each
 * detector is built on first use, and onTouchEvent passes every event to the tap/scroll/fling
 * detector and then to the scale detector, ignoring both results. Callbacks read mListener when
 * they fire, so setListener takes effect on the next callback. With no listener, single-pointer
 * callbacks report handled while scale callbacks report not handled. No code in this class calls
 * onRotate or onElevation.
 */
package com.autonavi.xmgd.utility.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.autonavi.xmgd.utility.Tool;

public class MapGestureDetector {
    private Context mContext;

    /**
     * May be null; every callback checks it at the moment it fires rather than capturing it.
     */
    MapGestureDetector.OnMapGestureListener mListener;

    private GestureDetector mMapSimpleGestureDetector;
    private ScaleGestureDetector mMapScaleGestureDetector;

    public MapGestureDetector(Context context, MapGestureDetector.OnMapGestureListener listener) {
        mContext = context;
        mListener = listener;
    }

    private boolean detectScaleGesture(MotionEvent ev) {
        if (mMapScaleGestureDetector == null) {
            // Created once, on the first event, and then kept, so its span tracking carries across
            // events.
            mMapScaleGestureDetector = new ScaleGestureDetector(mContext,
                    new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                        @Override
                        public boolean onScale(ScaleGestureDetector detector) {
                            if (Tool.LOG) {
                                Tool.LOG_D("autonavi.chz", "onScale");
                            }
                            // The factor is the span ratio since the last event whose onScale
                            // returned true; when the listener returns false, the platform
                            // detector keeps measuring from that older span.
                            float factor = detector.getScaleFactor();
                            if (Tool.LOG) {
                                Tool.LOG_D("autonavi.dalink", "[onScale] gesture onScale factor = "
                                        + factor);
                            }
                            if (mListener != null) {
                                return mListener.onScale(factor);
                            }
                            return false;
                        }

                        @Override
                        public boolean onScaleBegin(ScaleGestureDetector detector) {
                            if (Tool.LOG) {
                                Tool.LOG_D("autonavi.chz", "onScaleBegin");
                            }
                            // Returning false here makes ScaleGestureDetector ignore the rest of
                            // that gesture, so onScale is not delivered until a new pinch begins.
                            if (mListener != null) {
                                return mListener.onScaleBegin();
                            }
                            return false;
                        }

                        @Override
                        public void onScaleEnd(ScaleGestureDetector detector) {
                            if (Tool.LOG) {
                                Tool.LOG_D("autonavi.chz", "onScaleEnd");
                            }

                            if (mListener != null) {
                                mListener.onScaleEnd();
                            }
                        }
                    });
        }
        return mMapScaleGestureDetector.onTouchEvent(ev);
    }

    private boolean detectSingleGesture(MotionEvent ev) {
        if (mMapSimpleGestureDetector == null) {
            // With a null handler, the detector's timing messages run on the thread that makes the
            // first onTouchEvent call, and that thread needs a Looper.
            mMapSimpleGestureDetector = new GestureDetector(mContext,
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDoubleTap(MotionEvent ev) {
                            // Without a listener each boolean callback returns true; onTouchEvent
                            // discards the detector's result either way.
                            if (mListener != null)
                                return mListener.onDoubleTap(ev);
                            else
                                return true;
                        }

                        @Override
                        public boolean onDown(MotionEvent ev) {
                            if (mListener != null)
                                return mListener.onDown(ev);
                            else
                                return true;
                        }

                        @Override
                        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                float velocityY) {
                            if (mListener != null)
                                return mListener.onFling(e1, e2, velocityX, velocityY);
                            else
                                return true;
                        }

                        @Override
                        public void onLongPress(MotionEvent ev) {
                            if (mListener != null)
                                mListener.onLongPress(ev);
                        }

                        @Override
                        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
                            if (mListener != null)
                                return mListener.onScroll(e1, e2, distanceX, distanceY);
                            else
                                return true;
                        }

                        // Arrives from the detector's handler only after the double-tap timeout
                        // passes without a second tap.
                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent ev) {
                            if (mListener != null)
                                return mListener.onSingleTapConfirmed(ev);
                            else
                                return true;
                        }

                        @Override
                        public boolean onSingleTapUp(MotionEvent ev) {
                            if (mListener != null)
                                return mListener.onSingleTapUp(ev);
                            else
                                return true;
                        }
                    }, null, true);
        }

        // Runs before every event. With long press disabled, GestureDetector never calls
        // onLongPress, so the listener's onLongPress is not reached through this class.
        mMapSimpleGestureDetector.setIsLongpressEnabled(false);

        return mMapSimpleGestureDetector.onTouchEvent(ev);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        // Both detectors get every event whatever the other returns, with the single-gesture
        // detector always first.
        if (detectSingleGesture(ev)) {
        }
        if (detectScaleGesture(ev)) {
        }

        // Always true, regardless of whether either detector acted on the event.
        return true;
    }

    /**
     * Can be called at any time, including with null; the detectors keep running and their
     * callbacks fall back to the null defaults.
     */
    public void setListener(MapGestureDetector.OnMapGestureListener listener)
    {
        mListener = listener;
    }

/**
 * onRotate and onElevation share the signatures of the rotate and elevation listeners, but nothing
 * in this class invokes them.
 */
public interface OnMapGestureListener {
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

/**
 * No-op implementation in which every boolean method returns false.
 */
public static class SimpleOnMapGestureListener implements
        MapGestureDetector.OnMapGestureListener {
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
     * Because this returns false, ScaleGestureDetector drops the whole pinch, so a subclass that
     * wants onScale must override this as well.
     */
    @Override
    public boolean onScaleBegin() {
        return false;
    }

    /**
     * Returning false leaves the platform detector's previous span in place, so the next factor is
     * measured across a larger step.
     */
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
}
