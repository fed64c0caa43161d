package com.autonavi.xmgd.navigator;

import android.view.View;

/**
 * A click only relays to showWholeView on the demo mode.
 */
class MapDemoActionClickListener implements View.OnClickListener {
    private MapDemoMode demoMode;

    MapDemoActionClickListener(MapDemoMode demoMode) {
        this.demoMode = demoMode;
    }

    @Override
    public void onClick(View v) {
        demoMode.showWholeView();
    }

}
