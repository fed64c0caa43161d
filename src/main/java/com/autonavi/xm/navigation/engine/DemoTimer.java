/*
 * Runs the navigation demo as a loop posted to the main looper. startDemo starts the native demo
 * and queues the first tick. Each tick reschedules itself 100 ms later. While the flag is set,
 * each tick advances the native demo using the elapsed-realtime clock.
 */
package com.autonavi.xm.navigation.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.util.Logger;
import com.autonavi.xmgd.event.CityChangeEvent;

class DemoTimer implements Runnable {
	
    private Handler mainHandler;
    final NaviBLImpl naviBL;
    private static final int DEMO_TIME_OUT = 100;
    private boolean bDemoing;

    DemoTimer(NaviBLImpl naviBL) {
        this.naviBL = naviBL;
        bDemoing = false;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Sets the flag before the native call, so the next tick advances the demo even if the native
     * call reports an error.
     */
    public GStatus continueDemo() {
        bDemoing = true;
        return NativeNaviMid.GDMID_ContinueDemo((int) SystemClock.elapsedRealtime());
    }

    /**
     * Only clears the flag. The loop keeps rescheduling itself and does no demo work until
     * continueDemo is called.
     */
    public GStatus pauseDemo() {
        bDemoing = false;
        return GStatus.GD_ERR_OK;
    }

    public void run() {
        if (bDemoing) {
            GStatus status = NativeNaviMid.GDMID_Demoing((int) SystemClock.elapsedRealtime());
            if (Logger.LOG) {Logger.LOG_D("NaviBLImpl demo GDMID_Demoing:" + status);}
            // The map refresh and city check happen only on GD_ERR_OK, but the callback receives
            // every status, errors included.
            if (status == GStatus.GD_ERR_OK) {
                naviBL.mMap.refreshMapView();
                CityChangeEvent.getInstance().checkCityChange();
            }
            if (naviBL.mGDemoCallback != null) {
                naviBL.mGDemoCallback.onDemoing(status);
            }
        }
        mainHandler.postDelayed(this, DEMO_TIME_OUT);
    }

    public GStatus startDemo() {
        GStatus status = NativeNaviMid.GDMID_StartDemo();
        if (status == GStatus.GD_ERR_OK) {
            bDemoing = true;
            mainHandler.post(this);
        }
        return status;
    }

    /**
     * Removing every pending post on this handler is what ends the loop; clearing the flag alone
     * would leave it running.
     */
    public GStatus stopDemo() {
        mainHandler.removeCallbacksAndMessages(null);
        bDemoing = false;
        return NativeNaviMid.GDMID_StopDemo();
    }
}
