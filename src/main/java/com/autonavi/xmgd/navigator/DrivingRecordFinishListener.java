/*
 * Runs when a driving track analysis finishes. It removes the analysis dialog (9), then leaves
 * guide mode for either the record detail screen or the map view. In the detail case it first
 * pushes the map class with its view-map action and then the detail class onto IntentHistoryStack,
 * and only then starts the activity. The guide activity is then finished, and any active route
 * overview is left.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.util.Log;

import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.drivingrecord.DrivingRecordDetailActivity;
import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic.Listener;

// 分析轨迹完成的事件回调
class DrivingRecordFinishListener implements Listener
{
    private MapGuideMode guideMode;
    
    DrivingRecordFinishListener(MapGuideMode mode)
    {
        guideMode = mode;
    }
    
    public void finishAnalysis(boolean isEnterTraceActivity)
    {
        // 这里要退出对话框
        guideMode.removeDialog(9);
        Log.i("trace_debug", "finishAnalysis()  isEnterTraceActivity="
                + isEnterTraceActivity);
        if (isEnterTraceActivity)
        {
            IntentHistoryStack.getInstance()
                    .pushClassAndAction(Map.class.getName(),
                            "com.autonavi.xmgd.navigator.Map.ACTION_VIEW_MAP");
            IntentHistoryStack.getInstance().pushClass(
                    DrivingRecordDetailActivity.class.getName());
            Intent detailIntent = new Intent(guideMode,
                    DrivingRecordDetailActivity.class);
            guideMode.startActivity(detailIntent);
        }
        else
        {
            guideMode.gotoMapViewMode();

        }
        guideMode.finish();
        // After finish(), an overview still in effect is restored to the normal view with
        // recoveryView(false).
        if (guideMode.naviLogic.isInOverView())
        { // 退出总览
            guideMode.naviLogic.recoveryView(false);
        }
    }
}
