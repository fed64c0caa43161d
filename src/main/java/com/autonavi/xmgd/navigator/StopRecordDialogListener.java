/*
 * Confirms stopping the driving record. It removes dialog 5, tells DrivingRecordLogic to stop
 * recording GPS for this guide mode, then finishes the route with finishRoute(false). Cancel does
 * nothing.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

// 停止记录的对话框的“确定”按钮
class StopRecordDialogListener extends ADialogListener
{
    private MapGuideMode guideMode;
    
    StopRecordDialogListener(MapGuideMode mode)
    {
        guideMode = mode;
    }
    
    @Override
    public void onCancelClicked()
    {
    }
    
    @Override
    public void onSureClicked(List<String> info)
    {
        guideMode.removeDialog(5);
        DrivingRecordLogic.getInstance().stopRecordGps(guideMode, true, false,
                false);
        guideMode.finishRoute(false);
    }
}
