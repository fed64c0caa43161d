/*
 * Toggles the stored show_list preference and redraws the route view with argument 0, after
 * logging a statistics event. A missing preference counts as false, so the first tap stores true.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class RouteDetailClickListener implements View.OnClickListener {
    private MapWholeViewMode mode;

    RouteDetailClickListener(MapWholeViewMode activity) {
        mode = activity;
    }

    @Override
    public void onClick(View v) {
        ThirdPartyStastics.onEvent("Overview_Route_Detail");
        boolean show = NaviApplication.cache_autonavi.getBoolean("show_list",
                false);

        NaviApplication.cache_autonavi.edit()
                .putBoolean("show_list", !show).commit();

        mode.refreshRouteView(0);

    }

}
