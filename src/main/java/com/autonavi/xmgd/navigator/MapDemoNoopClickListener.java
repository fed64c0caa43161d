/*
 * Click listener that keeps no demo mode and ignores every click.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

class MapDemoNoopClickListener implements View.OnClickListener {
    MapDemoNoopClickListener(MapDemoMode demoMode) {

    }

    @Override
    public void onClick(View v) {
    }

}
