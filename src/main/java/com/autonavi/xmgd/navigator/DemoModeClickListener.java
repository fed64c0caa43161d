/*
 * Click listener that relays every click on its view to toggleDemo on the held demo mode.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

class DemoModeClickListener implements View.OnClickListener {
    private MapDemoMode demoMode;

    DemoModeClickListener(MapDemoMode demoMode) {
        this.demoMode = demoMode;
    }

    @Override
    public void onClick(View v) {
        demoMode.toggleDemo();
    }

}
