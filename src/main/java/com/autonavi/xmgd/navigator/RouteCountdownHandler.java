/*
 * Runs the per-second countdown on the whole-route view. Each message 1 decrements the view's
 * routeCountdown, reports it to MapLogicImpl, shows it, and schedules the next tick one second
 * later. When the count is already at zero or below, the timer is closed, the count is reset to 8,
 * the view finishes and navigation starts. Starting from 3, ticks show 2, 1 and 0, and the fourth
 * tick starts navigation.
 */
package com.autonavi.xmgd.navigator;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.utility.Tool;

class RouteCountdownHandler extends Handler {
    private MapWholeViewMode wholeView = null;

    RouteCountdownHandler(MapWholeViewMode view, Looper looper) {
        super(looper);
        wholeView = view;
    }

    /**
     * Overriding dispatchMessage handles messages here directly, so a Runnable posted to this
     * handler is not run.
     */
    @Override
    public void dispatchMessage(Message msg) {

        switch (msg.what) {
            case 1:
                if (wholeView.routeCountdown <= 0) {
                    if (MapLogicImpl.shareInstance() != null) {
                        MapLogicImpl.shareInstance()
                                .setTimerClose(true);
                        MapLogicImpl.shareInstance()
                                .setRouteManageCount(8);
                    }

                    if (Tool.LOG) {
                        Tool.LOG_D("autonavi.chz",
                                "Handler mNaviHandler 【ROUTESMANAGE_MSG_NAVI】");
                    }
                    // The view is finished before navigation is started.
                    wholeView.finish();
                    wholeView.startNavigation();
                } else {
                    wholeView.routeCountdown--;
                    if (MapLogicImpl.shareInstance() != null) {
                        MapLogicImpl.shareInstance()
                                .setRouteManageCount(wholeView.routeCountdown);
                    }
                    // The next tick is posted through the view's countdownHandler field, not
                    // directly through this instance.
                    wholeView.countdownHandler.sendEmptyMessageDelayed(
                            1, 1000);
                    wholeView.showCountdown(wholeView.routeCountdown);
                }
                break;
            default:
                break;
        }

    }
}
