/*
 * Performs the same show_list toggle and route view refresh as the route detail button, but
 * without a statistics event. It is reached from the header row's button through the adapter's
 * screen reference.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.application.NaviApplication;

class ShowListToggleClickListener implements View.OnClickListener {
    private ManeuverListAdapter adapter;

    ShowListToggleClickListener(ManeuverListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        boolean show = NaviApplication.cache_autonavi.getBoolean(
                "show_list", false);
        NaviApplication.cache_autonavi.edit()
                .putBoolean("show_list", !show).commit();
        adapter.mode.refreshRouteView(0);
    }
}
