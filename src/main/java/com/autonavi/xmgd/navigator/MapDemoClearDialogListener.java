/*
 * Dialog callbacks for the demo mode: confirming opens the map view and then finishes the demo
 * mode; cancelling does nothing.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class MapDemoClearDialogListener extends ADialogListener {
    private MapDemoMode demoMode;

    MapDemoClearDialogListener(MapDemoMode demoMode) {
        this.demoMode = demoMode;
    }

    @Override
    public void onCancelClicked() {

    }

    @Override
    public void onSureClicked(List<String> listInput) {
        demoMode.openMapView();
        demoMode.finish();
    }

}
