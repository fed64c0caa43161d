/*
 * Click listener that keeps no demo mode and ignores every click.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

class DemoModeNoopClickListener implements View.OnClickListener {
    DemoModeNoopClickListener(MapDemoMode demoMode) {

    }

    @Override
    public void onClick(View v) {
    }

}
