/*
 * Handles confirmation of the "avoid" dialog by marking the main road of the selected maneuver
 * group to be avoided once on the guided route, then recalculating. It reads the shared
 * avoidIndexes bundle from MapLogicImpl. It bounds-checks the group position against the maneuver
 * list and passes the group's nID to addAvoidMainRoad. On success it switches the traffic overlay,
 * shows dialog 4 and starts a recalculation.
 */
package com.autonavi.xmgd.navigator;

import android.os.Bundle;

import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GDetourOption;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GTmcShowOption;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class DetourSureDialogListener extends ADialogListener {
    private MapWholeViewMode wholeView = null;

    DetourSureDialogListener(MapWholeViewMode view) {
        wholeView = view;
    }

    @Override
    public void onCancelClicked() {
    }

    @Override
    public void onSureClicked(List<String> params) {
        ThirdPartyStastics.onEvent("Overview_step_aside");

        if (wholeView.routeManager != null) {
            // The avoid applies to the route currently being guided, identified by this handle.
            int routeHandle = wholeView.routeManager.getGuideRouteHandle();
            // The engine call takes the option as a plain int, so the enum's ordinal is passed.
            int enumAvoidOption = GDetourOption.GDETOUR_OPTION_ONCE.ordinal();
            GStatus ret = GStatus.GD_ERR_OK;
            int nPathID = -1;
            if (MapLogicImpl.shareInstance() != null) {
                wholeView.avoidIndexes = MapLogicImpl.shareInstance()
                        .getAvoidIndexs();
            }
            // Without indexes or a maneuver list nothing is added and no dialog appears.
            if (wholeView.avoidIndexes == null || wholeView.maneuverTextList.pManeuverText == null)
                return;

            // An out-of-range group ends the call early; for example, with 5 groups, groupPosition
            // 5 returns. Only the group is used, and childPosition is ignored.
            if (wholeView.avoidIndexes
                    .getInt("groupPosition") >= wholeView.maneuverTextList.pManeuverText.length)
                return;

            nPathID = wholeView.maneuverTextList.pManeuverText[wholeView.avoidIndexes
                    .getInt("groupPosition")].nID;

            ret = wholeView.routeManager
                    .addAvoidMainRoad(routeHandle,
                            enumAvoidOption,
                            nPathID);
            if (ret == GStatus.GD_ERR_OK) {
                if (NaviSettings.getInstance() != null) {
                    NaviSettings.getInstance().setParam(
                            GParam.G_MAP_TMC_SHOW_OPTION,
                            GTmcShowOption.GMAP_TMC_SHOW_CITYSTREAM.nativeValue
                                    | GTmcShowOption.GMAP_TMC_SHOW_ROUTESTREAM.nativeValue);
                }
                PoiInfo[] jps = wholeView.routeManager
                        .getJourneyPoints();
                Bundle bundle = new Bundle();
                // If journey point 6 is null, the bundle stays empty and the dialog opens without
                // "dest_name".
                if (jps[6] != null) {
                    bundle.putString(
                            "dest_name",
                            jps[6].szName);
                }
                wholeView.showDialog(4, bundle);
                ret = wholeView.routeManager
                        .calculateRoute(GCalRouteType.GROU_CAL_RECAL);
                // A failed recalculation closes the dialog that was just opened.
                if (ret != GStatus.GD_ERR_OK) {
                    wholeView.dismissDialog(4);
                }
            }
        }
    }
}
