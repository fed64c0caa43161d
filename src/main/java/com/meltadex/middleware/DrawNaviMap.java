package com.meltadex.middleware;

import com.autonavi.xmgd.global.Global;
import com.meltadex.mek.CARINFO;
import com.meltadex.mek.Const;
import com.meltadex.mek.MAPINFO;
import com.meltadex.mek.MapEngine;

/**
 * The old map's drawing helper: the map and car state it reads from the engine and the car
 * position on the screen it sets for each map mode. Created on the first call.
 */
public final class DrawNaviMap {

    private static DrawNaviMap instance;

    public static DrawNaviMap getInstance() {
        if (null == instance) {
            instance = new DrawNaviMap();
        }
        return instance;
    }

    /** The map centre as the engine holds it. */
    public void getMapInfo(MAPINFO mapInfo) {
        MapEngine.MEK_GetMapInfo(mapInfo);
    }

    /** The car's position and heading as the engine holds them (one car, whichever map view asks). */
    public void getCarInfo(int view, CARINFO carInfo) {
        MapEngine.MEK_GetCarInfo(carInfo);
    }

    /**
     * The car's screen position in the map window for a map mode: at the centre for north-up (0),
     * at five sixths of the height when heading-up (1) or moved-along (2). Sent as x in the low 16
     * bits and y in the high 16 bits, as NaviInit.setMapSize does.
     */
    public void setCarPosFromMode(int mode) {
        MapEngine.MEK_SetParam(Const.GD_CAR_POS, carPos(Global.MapWidth, Global.MapHeight, mode));
    }

    /** As setCarPosFromMode, in the zoomed road window. */
    public void setCarPosFromZoomRoadMode(int mode) {
        MapEngine.MEK_SetParam(Const.GD_CAR_POS, carPos(Global.ZoomWidth, Global.ZoomHeight, mode));
    }

    /** Starts the map at the position saved at the last exit, when there is one. */
    public void map_SetStartPoint() {
        int[] lon = new int[1];
        int[] lat = new int[1];
        int[] height = new int[1];
        if (MapEngine.MEK_ReadCurrPos(lon, lat, height) == 1 && (lon[0] != 0 || lat[0] != 0)) {
            MapEngine.MEK_MoveMap(1, lon[0], lat[0]);
        }
    }

    private static int carPos(int width, int height, int mode) {
        int x = width >> 1;
        int y = (mode == 0) ? (height >> 1) : height - height / 6;
        return x | (y << 16);
    }
}
