package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GTmcShowOption;
import com.autonavi.xmgd.manager.NaviSettings;

class TmcToggleClickListener implements View.OnClickListener {
    private MapWholeViewMode wholeView = null;

    TmcToggleClickListener(MapWholeViewMode view) {
        wholeView = view;
    }

    /**
     * The add-waypoint screen is opened first, then traffic shows both city and route flows; every
     * click sets the same value.
     */
    public void onClick(View v) {
        wholeView.openAddWaypoint();
        NaviSettings.getInstance().setParam(
                GParam.G_MAP_TMC_SHOW_OPTION,
                GTmcShowOption.GMAP_TMC_SHOW_CITYSTREAM.nativeValue
                        | GTmcShowOption.GMAP_TMC_SHOW_ROUTESTREAM.nativeValue);
    }
}
