package com.autonavi.xm.navigation.engine;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.poi.PoiInfo;

/**
 * Delivers the nearest-POI result on the main thread as type 1 with listener id -1. The single
 * array entry may be null.
 */
class NaviBLImpl$Search$4$1 implements Runnable {
    final NaviBLImpl$Search$4 requestThread;
    final PoiInfo[] pois;
    final GStatus status;

    NaviBLImpl$Search$4$1(NaviBLImpl$Search$4 requestThread, GStatus status, PoiInfo[] pois) {
        this.requestThread = requestThread;
        this.status = status;
        this.pois = pois;
    }

    @Override
    public void run() {
        if(this.requestThread.search.mPoiCallback != null) {
            this.requestThread.search.mPoiCallback.GDBL_OnPoiResult(1, this.status, this.pois, -1);
        }

        // This is cleared only after the callback, so a request made from inside the callback gets
        // GD_ERR_RUNNING.
        this.requestThread.search.isSearch = false;
    }
}
