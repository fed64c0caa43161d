/*
 * Touch listener that keeps no demo mode and returns false, leaving each touch to the view's own
 * handling.
 */
package com.autonavi.xmgd.navigator;

import android.view.MotionEvent;
import android.view.View;

class DemoModeNoopTouchListener implements View.OnTouchListener {
    DemoModeNoopTouchListener(MapDemoMode demoMode) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

}
