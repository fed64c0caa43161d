package com.autonavi.xm.navigation.engine;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.poi.PoiInfo;

/**
 * Delivers keyword results on the main thread as type 0 with the caller's listener id. The list is
 * turned into an array at delivery time.
 */
class NaviBLImpl$Search$3 implements Runnable {
    final NaviBLImpl$Search search;
    final GStatus result;

    NaviBLImpl$Search$3(NaviBLImpl$Search search, GStatus result) {
        this.search = search;
        this.result = result;
    }

    @Override
    public void run() {
        if(this.search.mPoiCallback != null) {
            this.search.mPoiCallback.GDBL_OnPoiResult(0, this.result, this.search.resultList.toArray(new PoiInfo[this.search.resultList.size()]), this.search.listenerId);
        }

    }
}
