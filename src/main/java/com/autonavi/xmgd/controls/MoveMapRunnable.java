/*
 * Runnable that NaviStateCallback.onMoveMap posts to the UI thread to act on a screen point. It
 * converts the point to a geographic coordinate and asks the map logic for a POI there. When one
 * exists it centres the map on that POI and shows its tip; otherwise nothing changes.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GFCoord;
import com.autonavi.xm.navigation.engine.enumconst.GMoveMapOp;
import com.autonavi.xmgd.poi.PoiInfo;

class MoveMapRunnable implements Runnable {
    private NaviStateCallback callback;
    private int screenX;
    private int screenY;
    
    MoveMapRunnable(NaviStateCallback callback, int x, int y) {
        this.callback = callback;
        this.screenX = x;
        this.screenY = y;
    }

    @Override
    public void run() {
        //移动地图
        GFCoord logic = new GFCoord(screenX,screenY);
        GCoord coord = callback.mapActivity.naviLogic.screenToGeoCoord(logic);
        PoiInfo pPOI = callback.mapActivity.mapLogic.getPOIFromCoord(coord);
        if(pPOI != null){
            callback.mapActivity.naviLogic.moveMap(pPOI.Coord.x, pPOI.Coord.y,GMoveMapOp.MOVEMAP_OP_GEO_DIRECT);
            callback.mapActivity.showTipInfo(pPOI);
        }
    }
}
