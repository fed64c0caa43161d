/*
 * Refreshes the route list adapter on the given looper for every message, whatever its what or
 * payload, then runs the base handling.
 */
package com.autonavi.xmgd.navigator;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.xmgd.utility.Tool;

class WholeViewRefreshHandler extends Handler {
    private MapWholeViewMode wholeView = null;

    WholeViewRefreshHandler(MapWholeViewMode view, Looper looper) {
        super(looper);
        wholeView = view;
    }
    @Override
    public void handleMessage(Message msg) {
        if (Tool.LOG) {
            Tool.LOG_D("autonavi.chz", "【MapWholeViewMode】 handleMessage(Message msg) ");
        }
        wholeView.routeListAdapter.notifyDataSetChanged();
        super.handleMessage(msg);
    }
}
