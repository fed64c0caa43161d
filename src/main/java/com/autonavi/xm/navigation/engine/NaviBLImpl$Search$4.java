package com.autonavi.xm.navigation.engine;

import android.os.Handler;
import android.os.Looper;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.poi.PoiInfo;

/**
 * One-off worker for the asynchronous nearest-POI request. A result is always posted to the main
 * thread, even on failure.
 */
class NaviBLImpl$Search$4 extends Thread {
    final NaviBLImpl$Search search;
    final GCoord coord;
    final GLanguage language;

    NaviBLImpl$Search$4(NaviBLImpl$Search search, GCoord coord, GLanguage language) {
        this.search = search;
        this.coord = coord;
        this.language = language;
    }

    @Override
    public void run() {
        GPoi[] pois = new GPoi[1];
        GStatus requestStatus = NativeNaviMid.GDMID_RequestNearestPOI(this.coord.x, this.coord.y);
        // If the request fails, its status is reported and the lookup is skipped, so pois[0] stays
        // null.
        GStatus status = requestStatus;
        if(requestStatus == GStatus.GD_ERR_OK) {
            status = this.search.owner.GDBL_GetNearestPOI(pois);
        }

        // Holds exactly one entry, which is null when no POI was found.
        PoiInfo[] result = new PoiInfo[1];
        PoiInfo poiInfo;
        if(pois[0] != null) {
            poiInfo = PoiInfo.fromPoi(pois[0], this.language);
        } else {
            poiInfo = null;
        }

        result[0] = poiInfo;
        (new Handler(Looper.getMainLooper())).post(new NaviBLImpl$Search$4$1(this, status, result));
    }
}
