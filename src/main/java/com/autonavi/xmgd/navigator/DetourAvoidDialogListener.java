/*
 * Handles confirmation of the detour dialog on the whole-route view by turning the selected
 * maneuver row into a one-time detour and recalculating the route. The handler first refreshes the
 * view's shared avoidIndexes bundle from MapLogicImpl. It then uses that bundle's group and child
 * positions to pick a maneuver text. The text is copied into a GDetourRoadInfo and handed to the
 * route manager. Only when the detour is accepted does it switch the traffic overlay, show dialog
 * 4 with a destination name, and start a recalculation.
 */
package com.autonavi.xmgd.navigator;

import android.os.Bundle;

import com.autonavi.xm.navigation.engine.dto.GDetourRoadInfo;
import com.autonavi.xm.navigation.engine.dto.GManeuverText;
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

class DetourAvoidDialogListener extends ADialogListener {
    private MapWholeViewMode wholeView = null;

    DetourAvoidDialogListener(MapWholeViewMode view) {
        wholeView = view;
    }

    @Override
    public void onCancelClicked() {
    }

    @Override
    public void onSureClicked(List<String> params) {
        ThirdPartyStastics.onEvent("Overview_step_aside");

        GManeuverText maneuverText = null;
        if (MapLogicImpl.shareInstance() != null) {
            // When MapLogicImpl is unavailable, the bundle already stored on the view is used
            // unchanged.
            wholeView.avoidIndexes = MapLogicImpl.shareInstance()
                    .getAvoidIndexs();
        }
        if (wholeView.avoidIndexes != null) {
            if (wholeView.avoidIndexes
                    .getInt("childPosition") == -1) {
                if (wholeView.maneuverTextList.pManeuverText != null) {
                    maneuverText = wholeView.maneuverTextList.pManeuverText[wholeView.avoidIndexes
                            .getInt("groupPosition")];
                }
            } else {
                if (wholeView.maneuverTextList.pManeuverText != null) {
                    maneuverText = wholeView.maneuverTextList.pManeuverText[wholeView.avoidIndexes
                            .getInt("groupPosition")].pstSubManeuverText[wholeView.avoidIndexes
                            .getInt("childPosition")];
                }
            }
            GDetourRoadInfo road = new GDetourRoadInfo();
            road.eOption = GDetourOption.GDETOUR_OPTION_ONCE;
            // If no maneuver text was found, the road still carries the one-time option and is
            // submitted with its remaining fields at their defaults.
            if (maneuverText != null) {
                road.nIndex = maneuverText.nID;
                road.stObjectId = maneuverText.stObjectId;
                road.Coord = maneuverText.Coord;
            }

            if (wholeView.routeManager != null) {
                GStatus ret = wholeView.routeManager.addDetourRoad(road);
                if (ret == GStatus.GD_ERR_OK) {
                    if (NaviSettings.getInstance() != null) {
                        // The two show-option flags are OR-ed, so both city and route traffic
                        // flows are displayed.
                        NaviSettings.getInstance().setParam(
                                GParam.G_MAP_TMC_SHOW_OPTION,
                                GTmcShowOption.GMAP_TMC_SHOW_CITYSTREAM.nativeValue
                                        | GTmcShowOption.GMAP_TMC_SHOW_ROUTESTREAM.nativeValue);
                    }
                    PoiInfo[] jps = wholeView.routeManager
                            .getJourneyPoints();
                    Bundle bundle = new Bundle();
                    // The journey point at index 6 supplies the name passed to dialog 4 under
                    // "dest_name".
                    bundle.putString("dest_name", jps[6].szName);
                    // The dialog is opened before the recalculation call, and is closed here only
                    // when that call returns an error.
                    wholeView.showDialog(4, bundle);
                    ret = wholeView.routeManager
                            .calculateRoute(GCalRouteType.GROU_CAL_RECAL);
                    if (ret != GStatus.GD_ERR_OK) {
                        wholeView.dismissDialog(4);
                    }
                }
            }
        }
    }
}
