/*
 * Starts a simulated drive from the route overview. After setting traffic display to city plus
 * route flow and logging an event, it stops any existing demo. It then calls goCar on the
 * navigation logic, finishes the screen and starts the demo.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GTmcShowOption;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class SimulateNavigationClickListener implements View.OnClickListener {

    private MapWholeViewMode mode;

    SimulateNavigationClickListener(MapWholeViewMode activity) {
        mode = activity;
    }

    @Override
    public void onClick(View v) {
        // 设置路况显示为城市+路线
        int showType = GTmcShowOption.GMAP_TMC_SHOW_CITYSTREAM.nativeValue
                | GTmcShowOption.GMAP_TMC_SHOW_ROUTESTREAM.nativeValue;

        NaviSettings.getInstance().setParam(GParam.G_MAP_TMC_SHOW_OPTION,
                showType);

        ThirdPartyStastics.onEvent("Overview_Simulate_Navigation");

        // Any running simulation is stopped before the demo starts. The demo manager is null when
        // none exists.
        if (mode.demoManager != null) {
            mode.demoManager.stopDemo();
        }

        // goCar runs after any old demo has stopped and before the new demo starts.
        mode.naviLogic.goCar();
        mode.finish();
        // 开启模拟导航
        mode.startDemo();
    }

}
