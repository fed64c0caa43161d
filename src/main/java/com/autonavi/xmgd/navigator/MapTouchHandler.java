package com.autonavi.xmgd.navigator;

import android.graphics.Point;
import android.os.Looper;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GFCoord;
import com.autonavi.xm.navigation.engine.enumconst.GMoveMapOp;
import com.autonavi.xmgd.logic.IShowCrossLogic;
import com.autonavi.xmgd.utility.Tool;

/**
 * Moves the map of the Map screen for touches: flings, moves to a point, back to the car. The
 * work runs in a MapMoveHandler on the main looper (message codes: see MapMoveHandler).
 * A touch that moved the map tells the gesture listener "moving" (20); when the touch ends
 * (setEnabled(false)) it tells "not moving" (21) and looks for a tip at the new centre (22).
 */
public class MapTouchHandler {
    Map map;
    boolean moveLocked = false;
    Point targetPoint = new Point();

    private MapMoveHandler moveHandler;
    private boolean moving = false;
    private boolean flingEnabled = true;
    private boolean enabled = true;
    private boolean mapMovedByTouch = false;

    public MapTouchHandler(Map map) {
        this.map = map;
        moveHandler = new MapMoveHandler(this, Looper.getMainLooper());
    }

    void setMoving(boolean moving) {
        this.moving = moving;
    }

    /** True while a fling or a move is still running. */
    public boolean isRunning() {
        return moving || moveHandler.hasMessages(1) || moveHandler.hasMessages(2)
                || moveHandler.hasMessages(16);
    }

    /** Starts a fling of dist[0], dist[1] pixels, unless flinging is switched off or locked. */
    public void startFling(int[] dist) {
        if (!flingEnabled || moveLocked || dist == null) {
            return;
        }
        // A touch that ended with a move tells "not moving" and looks for the tip only once
        // the fling is over: each 20 ms step consumes 1500 of the fling length (MapMoveHandler).
        boolean endPending = moveHandler.hasMessages(22);
        moveHandler.removeMessages(21);
        moveHandler.removeMessages(22);
        moveHandler.obtainMessage(1, dist).sendToTarget();
        if (endPending && dist.length >= 2) {
            double length = Math.sqrt((double) dist[0] * dist[0] + (double) dist[1] * dist[1]);
            long delay = 20L * ((long) Math.ceil(length / 1500.0) + 1);
            moveHandler.sendEmptyMessageDelayed(21, delay);
            moveHandler.sendEmptyMessageDelayed(22, delay);
        }
    }

    /** Called before the map is dragged: drops a running fling, tells the listener once per touch. */
    public void cancelMoveMessages() {
        stopFling();
        if (!mapMovedByTouch) {
            mapMovedByTouch = true;
            moveHandler.sendEmptyMessage(20);
        }
    }

    /** A new touch (finger down, pinch): a running fling stops here. */
    public void resetTouch() {
        stopFling();
        moveHandler.removeMessages(21);
        moveHandler.removeMessages(22);
        mapMovedByTouch = false;
        enabled = true;
    }

    /**
     * false ends the current touch: if it moved the map, the listener hears "not moving" and a
     * tip is looked for at the new centre. true starts accepting touches again.
     */
    public void setEnabled(boolean enable) {
        if (!enable && enabled && mapMovedByTouch) {
            moveHandler.sendEmptyMessage(21);
            moveHandler.sendEmptyMessage(22);
            mapMovedByTouch = false;
        }
        enabled = enable;
    }

    public void setFlingEnabled(boolean enable) {
        flingEnabled = enable;
        if (!enable) {
            stopFling();
        }
    }

    public void stopFling() {
        moveHandler.removeMessages(1);
        moveHandler.removeMessages(2);
        moving = false;
    }

    /** Stops every pending move (fling, move to a point). */
    public void stop() {
        moveHandler.removeMessages(16);
        stopFling();
        moveHandler.sendEmptyMessage(3);
    }

    /** Stops everything and forgets the state of the last touch. */
    public void reset() {
        stop();
        moveHandler.removeMessages(20);
        moveHandler.removeMessages(21);
        moveHandler.removeMessages(22);
        moveLocked = false;
        mapMovedByTouch = false;
        flingEnabled = true;
        enabled = true;
    }

    /** Stops moving and puts the map back on the car. */
    public void backToCarPosition() {
        stop();
        moveHandler.sendEmptyMessage(4);
    }

    /** Stops moving and leaves the overview or cross view the map was put in. */
    public void restoreView() {
        stop();
        if (map.isNaviLogicReady()) {
            map.naviLogic.recoveryView(false);
        }
    }

    /** Moves the map centre onto coord and tells the cross logic the move has ended. */
    public void moveTo(IShowCrossLogic logic, GCoord coord) {
        stop();
        if (coord != null && map.isNaviLogicReady()) {
            GFCoord target = map.naviLogic.geoToScreenCoord(coord);
            GFCoord center = map.naviLogic.geoToScreenCoord(map.naviLogic.getMapCenterCoord());
            if (target != null && center != null) {
                targetPoint.x = (int) target.x;
                targetPoint.y = (int) target.y;
                map.naviLogic.moveMap((int) (target.x - center.x), (int) (target.y - center.y),
                        GMoveMapOp.MOVEMAP_OP_DRAG);
            } else {
                Tool.LOG_D("autonavi70_hmi", "[MapTouchHandler] moveTo: no screen point for " + coord);
            }
        }
        if (logic != null) {
            logic.moveEnd();
        }
    }

    /** Drops all pending work; the handler is not used afterwards. */
    public void release() {
        moveHandler.removeCallbacksAndMessages(null);
        moving = false;
    }
}
