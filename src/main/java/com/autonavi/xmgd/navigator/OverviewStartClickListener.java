/*
 * Starts real navigation from the route overview. It sets traffic display to city plus route flow,
 * finishes the overview screen and asks the map logic to show the GPS dialog. It then starts
 * navigation through the same screen object.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GTmcShowOption;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.manager.NaviSettings;

class OverviewStartClickListener implements View.OnClickListener {

    private MapWholeViewMode mode;

    OverviewStartClickListener(MapWholeViewMode activity) {
        mode = activity;
    }

    @Override
    public void onClick(View v) {
        // 设置路况显示为城市+路线
        int showType = GTmcShowOption.GMAP_TMC_SHOW_CITYSTREAM.nativeValue
                | GTmcShowOption.GMAP_TMC_SHOW_ROUTESTREAM.nativeValue;

        NaviSettings.getInstance().setParam(GParam.G_MAP_TMC_SHOW_OPTION,
                showType);

        mode.finish();

        // Without a map logic instance, the GPS dialog flag is simply not set and navigation still
        // starts.
        if (MapLogicImpl.shareInstance() != null) {
            MapLogicImpl.shareInstance().setNeedShowGpsDlg(true);
        }

        // 开始导航
        mode.startNavigation();
    }

}
