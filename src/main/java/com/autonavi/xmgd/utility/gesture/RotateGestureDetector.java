/*
 * Turns two-finger movement into a rotation angle in degrees. On each ACTION_MOVE, the line
 * through the fingers' previous positions is intersected with the line through their current
 * positions, and that point serves as the pivot if it lies inside the box around all four points.
 * Each finger's turn about the pivot is measured, the two are summed, and the sum goes to the
 * listener. mLastPoints is the baseline, with -1 meaning none; it advances only after a report and
 * is cleared on ACTION_POINTER_UP or on a jump over 30 degrees, so small movements add up.
 */
package com.autonavi.xmgd.utility.gesture;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;

/**
 * 旋转手势判定类。利用两指解移动变换算法判定旋转手势。
 * 
 */
class RotateGestureDetector {
    Point mCurPoints[] = { new Point(-1, -1), new Point(-1, -1) };
    Point mLastPoints[] = { new Point(-1, -1), new Point(-1, -1) };
    /**
     * Reused output slot for getCrossPoint, created on the first move that has a baseline.
     */
    Point mCrossPoint = null;

    private Context mContext;

    private RotateGestureDetector.OnRotateGestureListener mListener;

    public RotateGestureDetector(Context context, RotateGestureDetector.OnRotateGestureListener listener) {
        mContext = context;
        mListener = listener;
    }

    /***
     * 求连接两点的直线延长线交点. 分别由P1,P2 和 P3,P4决定的直线如果相交则相交于P点
     * 
     * @param p1
     *            点1
     * @param p2
     *            点2
     * @param p3
     *            点3
     * @param p4
     *            点4
     * @param p
     *            交点
     * @return 返回是否相交
     */
    private static boolean getCrossPoint(Point p1, Point p2, Point p3, Point p4, Point p) {
        if (p == null) {
            return false;
        }

        int a;
        int b;
        int c;
        int a1;
        int b1;
        int c1;
        int d;
        int newx;
        int newy;

        // Each line is written as a*x + b*y + c = 0 from its two points.
        a = p2.y - p1.y;
        b = p1.x - p2.x;
        c = p2.x * p1.y - p1.x * p2.y;

        a1 = p4.y - p3.y;
        b1 = p3.x - p4.x;
        c1 = p4.x * p3.y - p3.x * p4.y;

        // d is zero for parallel lines, and also when both points of either line coincide, since a
        // and b are then both 0.
        d = a1 * b - a * b1;
        // 两直线平行，无交点
        if (d == 0) {
            return false;
        }

        // 求交点
        newx = (b1 * c - b * c1) / d;
        newy = (a * c1 - a1 * c) / d;
        p.x = newx;
        p.y = newy;

        return true;
    }

    /***
     * 求旋转角
     * 
     * @param cp
     *            交点
     * @param p1
     *            起始点
     * @param p2
     *            结束点
     * @return 夹角
     */
    private static double getRotateAngle(Point cp, Point p1, Point p2) {
        double angle = 0;
        double angleS;
        double angleE;

        // A point within 10 px of the pivot gives 0, so that finger adds nothing to the sum.
        if (isNearBy(cp, p1, 10) || isNearBy(cp, p2, 10)) {
            angle = 0;
        } else {
            // Screen y grows downward, so a clockwise turn on screen raises the end angle.
            // Example: cp (0,0), p1 (10,0) gives 0, p2 (0,10) gives 90, and the result is -90.
            angleS = Math.toDegrees(Math.atan2((double) (p1.y - cp.y), (double) (p1.x - cp.x)));
            angleE = Math.toDegrees(Math.atan2((double) (p2.y - cp.y), (double) (p2.x - cp.x)));
            angle = angleS - angleE;
            // Wraps the difference into -180..180 so crossing the ±180 boundary does not read as a
            // near-full turn; for example 170 - (-170) = 340 becomes -20.
            if (angle > 180) {
                angle -= 360;
            } else if (angle < -180) {
                angle += 360;
            }
        }

        return angle;
    }

    /***
     * 判断交点是否在矩形内部。 两根直线迤逦相对的四个点构成一个矩形、交点必须在此矩形之内
     * 
     * @param p1
     *            点1
     * @param p2
     *            点2
     * @param p3
     *            点3
     * @param p4
     *            点4
     * @param c
     *            交点
     * @return 是否在矩形内
     */
    private static boolean isInRange(Point p1, Point p2, Point p3, Point p4, Point c) {
        int left;
        int right;
        int top;
        int bottom;
        int i;

        Point ps[] = { p1, p2, p3, p4 };

        left = ps[0].x;
        right = ps[0].x;
        top = ps[0].y;
        bottom = ps[0].y;

        // Builds the bounding box of the four points; the checks below are inclusive, so a point
        // on an edge counts as inside.
        for (i = 0; i < ps.length; i++) {
            if (ps[i].x < left) {
                left = ps[i].x;
            }

            if (ps[i].x > right) {
                right = ps[i].x;
            }

            if (ps[i].y < top) {
                top = ps[i].y;
            }

            if (ps[i].y > bottom) {
                bottom = ps[i].y;
            }
        }

        if (c.x < left) {
            return false;
        }

        if (c.x > right) {
            return false;
        }

        if (c.y < top) {
            return false;
        }

        if (c.y > bottom) {
            return false;
        }

        return true;
    }

    private static boolean isNearBy(Point p1, Point p2, double size) {
        int dx;
        int dy;

        dx = p2.x - p1.x;
        dy = p2.y - p1.y;

        // Compares squared distances, with a strict test, so a point exactly size away is not
        // near.
        if (dx * dx + dy * dy < size * size) {
            return true;
        } else {
            return false;
        }
    }

    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (ev.getPointerCount() < 2) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            mCurPoints[0].y = (int) ev.getY(0);
            mCurPoints[1].y = (int) ev.getY(1);
            mCurPoints[0].x = (int) ev.getX(0);
            mCurPoints[1].x = (int) ev.getX(1);
            // All four coordinates must be non-negative for a baseline to exist, because -1 is the
            // reset marker.
            if (mLastPoints[0].x >= 0 && mLastPoints[1].x >= 0 && mLastPoints[0].y >= 0
                    && mLastPoints[1].y >= 0) {
                double rotateAngle1;
                double rotateAngle2;

                if (mCrossPoint == null) {
                    mCrossPoint = new Point();
                }
                // The pivot is where the line joining the fingers before meets the line joining
                // them now.
                boolean isfind = getCrossPoint(mLastPoints[0], mLastPoints[1], mCurPoints[0],
                        mCurPoints[1], mCrossPoint);
                // 判断交点是否在矩形内部
                boolean isrange = isInRange(mLastPoints[0], mLastPoints[1], mCurPoints[0],
                        mCurPoints[1], mCrossPoint);
                // If either test fails the method returns false with the baseline unchanged.
                // isInRange also runs when no intersection was found, but its result then has no
                // effect.
                if (isfind && isrange) {
                    // 旋转手势
                    {
                        rotateAngle1 = getRotateAngle(mCrossPoint, mLastPoints[0], mCurPoints[0]);
                        rotateAngle2 = getRotateAngle(mCrossPoint, mLastPoints[1], mCurPoints[1]);

                        // A turn over 30 degrees in one step discards the baseline and consumes
                        // the event without reporting, so the next move only sets a new baseline.
                        if (Math.abs(rotateAngle1) > 30 || Math.abs(rotateAngle2) > 30) {
                            mLastPoints[0].x = -1;
                            mLastPoints[0].y = -1;
                            mLastPoints[1].x = -1;
                            mLastPoints[1].y = -1;
                            return true;
                        }

                        // Fingers turning opposite ways, or both giving 0, do not count as
                        // rotation, and the baseline stays for the next move.
                        if (rotateAngle1 * rotateAngle2 < 0 || (rotateAngle1 + rotateAngle2) == 0) {
                            return false;
                        }

                        double rotateAngle = rotateAngle1 + rotateAngle2;

                        // Sums of 0.08 degrees or less are ignored and the baseline is kept, so
                        // slow turns add up.
                        if (Math.abs(rotateAngle) <= 0.08) {
                            return false;
                        }

                        // When one finger sits at the pivot only the other is measured, so the sum
                        // is doubled; 0 and 1.5 give 3.0.
                        if (rotateAngle1 == 0 || rotateAngle2 == 0) {
                            rotateAngle *= 2;
                        }

                        // The int cast truncates toward zero, so 2.7 is sent as 2.0 and a sum of
                        // 0.5 as 0.0, while the baseline still moves forward.
                        mListener.onRotate((int) rotateAngle);
                        mLastPoints[0].x = mCurPoints[0].x;
                        mLastPoints[0].y = mCurPoints[0].y;
                        mLastPoints[1].x = mCurPoints[1].x;
                        mLastPoints[1].y = mCurPoints[1].y;
                        return true;
                    }
                }
            } else {
                // The first two-finger move only records the baseline, and the method returns
                // false.
                mLastPoints[0].x = mCurPoints[0].x;
                mLastPoints[0].y = mCurPoints[0].y;
                mLastPoints[1].x = mCurPoints[1].x;
                mLastPoints[1].y = mCurPoints[1].y;
            }
        } else if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
            // 6 即 ACTION_POINTER_UP
            mLastPoints[0].x = -1;
            mLastPoints[0].y = -1;
            mLastPoints[1].x = -1;
            mLastPoints[1].y = -1;
        }
        return result;
    }

/**
 * Receives whole degrees as a float, negative for a clockwise turn on screen; the detector ignores
 * the return value.
 */
public interface OnRotateGestureListener {
    boolean onRotate(float angle);
}

/**
 * 两手指旋转手势回调接口的空实现
 * 
 */
public static class SimpleOnRotateGestureListener implements
        RotateGestureDetector.OnRotateGestureListener {
    /**
     * 旋转手势回调函数
     * 
     * @param angle
     *            旋转角
     */
    @Override
    public boolean onRotate(float angle) {
        // Its return value is discarded by onTouchEvent.
        return true;
    }
    
}
}
