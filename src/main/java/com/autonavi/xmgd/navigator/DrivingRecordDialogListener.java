/*
 * Confirms leaving the route overview. Confirming finishes the screen, deletes the current route,
 * sets traffic display to city plus route flow and ends the driving record. Ending the record
 * stops GPS recording if it is active, and otherwise runs the automatic score. If that call
 * reports something to show, the map and the detail screen are pushed onto the history stack and
 * the detail screen opens; otherwise the screen goes back to map view mode. Cancel does nothing.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GTmcShowOption;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.drivingrecord.DrivingRecordDetailActivity;
import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class DrivingRecordDialogListener extends ADialogListener {

    private MapWholeViewMode mode;

    DrivingRecordDialogListener(MapWholeViewMode activity) {
        mode = activity;
    }

    @Override
    public void onCancelClicked() {
    }

    @Override
    public void onSureClicked(List<String> items) {
        boolean toShowActivity;

        mode.finish();
        mode.routeManager.deleteRoute();

        // 设置路况显示为城市+路线
        int showType = GTmcShowOption.GMAP_TMC_SHOW_CITYSTREAM.nativeValue
                | GTmcShowOption.GMAP_TMC_SHOW_ROUTESTREAM.nativeValue;

        NaviSettings.getInstance().setParam(GParam.G_MAP_TMC_SHOW_OPTION,
                showType);

        // Whichever branch runs, its boolean result decides below whether the detail screen opens.
        if (DrivingRecordLogic.isGpsRecord) {
            toShowActivity = DrivingRecordLogic.getInstance().stopRecordGps(
                    mode, false, false, false);
        } else {
            toShowActivity = DrivingRecordLogic.getInstance().dealAutoScore(
                    mode, false);
        }
        if (toShowActivity) {
            // Entries go in map first, then the detail activity, and both are pushed before that
            // activity starts.
            IntentHistoryStack.getInstance().pushClassAndAction(
                    Map.class.getName(), "com.autonavi.xmgd.navigator.Map.ACTION_VIEW_MAP");
            IntentHistoryStack.getInstance().pushClass(
                    DrivingRecordDetailActivity.class.getName());

            Intent intent = new Intent(mode, DrivingRecordDetailActivity.class);
            mode.startActivity(intent);
        } else {
            mode.gotoMapViewMode();
        }

        mode.finish();
    }
}
