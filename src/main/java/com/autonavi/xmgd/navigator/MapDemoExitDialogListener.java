/*
 * Dialog callbacks for the demo mode: confirming finishes the demo mode and then opens the whole
 * view; cancelling does nothing.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class MapDemoExitDialogListener extends ADialogListener {
    private MapDemoMode demoMode;

    MapDemoExitDialogListener(MapDemoMode demoMode) {
        this.demoMode = demoMode;
    }

    @Override
    public void onCancelClicked() {

    }

    @Override
    public void onSureClicked(List<String> listInput) {
        demoMode.finish();
        demoMode.openWholeView();
    }

}
