/*
 * Pushes window geometry into the map engine and starts or releases the engine. Each size or
 * position is stored in Global, then packed into one int for MapEngine.MEK_SetParam, with width or
 * x in the low 16 bits and height or y in the high 16. Resizing and orientation changes also
 * refill nine preset car-icon positions in Global through setCarAllPosition and setCarPosition.
 * initMEK applies its defaults, including the portrait layout, only when engine start returns 1.
 */
package com.meltadex.middleware;

import android.content.res.Configuration;

import com.autonavi.xmgd.global.Global;
import com.meltadex.dog.DogEngine;
import com.meltadex.mek.Const;
import com.meltadex.mek.GPSPARAMETER;
import com.meltadex.mek.MapEngine;

/**
 * 说明：导航初始化，包含控制屏幕显示的类
 */

public final class NaviInit {

    private NaviInit() {

    }

    private static NaviInit instance;

    public static NaviInit getInstance() {
        if (null == instance) {
            instance = new NaviInit();
        }
        return instance;
    }

    public boolean initApp() {
        return true;
    }

    public void setMapSize(int width, int height) {
        Global.MapWidth = width;
        Global.MapHeight = height;
        // & binds tighter than |, so this is (width & 0xffff) | ((height << 16) & 0xffff0000). For
        // example, 800x480 packs to 0x01E00320.
        int mapInfo = Global.MapWidth & 0xffff | Global.MapHeight << 16
                & 0xffff0000;
        MapEngine.MEK_SetParam(Const.GD_MAPWIN_SIZE, mapInfo);
        // A window wider than it is tall gets the landscape presets.
        setCarAllPosition(width > height);
        if (Global.m_iMapDirection == 2) {// 车标位于屏幕水平中间、高度的六分之五处
            int carPos = Global.MapWidth >> 1;
            // For example, a height of 480 gives y = 480 - 80 = 400.
            int pos = Global.MapHeight - Global.MapHeight / 6;
            carPos |= pos << 16;
            MapEngine.MEK_SetParam(Const.GD_CAR_POS, carPos);
        } else {
            // Global.mapIsMoved is tested first, so the zoom-road placement is used only while the
            // map has not been moved.
            if (Global.mapIsMoved) {
                DrawNaviMap.getInstance().setCarPosFromMode(
                        Global.m_iMapDirection);
            } else if (Global.m_bZoomObject) {
                DrawNaviMap.getInstance().setCarPosFromZoomRoadMode(
                        Global.m_iMapDirection);
            } else {
                DrawNaviMap.getInstance().setCarPosFromMode(
                        Global.m_iMapDirection);
            }
        }
    }

    /**
     * Stores and pushes only the zoom window size; unlike setMapSize, it leaves the car positions
     * alone.
     */
    public void setZoomMapSize(int zoomMapWidth, int zoomMapHeight) {
        Global.ZoomWidth = zoomMapWidth;
        Global.ZoomHeight = zoomMapHeight;
        int zoomMapInfo = Global.ZoomWidth & 0xffff | Global.ZoomHeight << 16
                & 0xffff0000;
        MapEngine.MEK_SetParam(com.meltadex.mek.Const.GD_ZOOMWIN_SIZE,
                zoomMapInfo);
    }

    public void setOverViewSize(int width, int height) {
        Global.ViewWidth = width;
        Global.ViewHeight = height;
        int overView = Global.ViewWidth & 0xffff | Global.ViewHeight << 16
                & 0xffff0000;
        MapEngine.MEK_SetParam(com.meltadex.mek.Const.GD_WHOLEVIEW_SIZE,
                overView);
    }

    public void setMapLandscape() {
        // Once the screen size is sent, setLand re-sends the map, zoom and overview sizes already
        // held in Global, unchanged.
        Global.screenSizeSwap(Configuration.ORIENTATION_LANDSCAPE);
        MapEngine.UI_SetScreenSize(Global.ScreenWidth, Global.ScreenHeight);
        setLand();
    }

    public void setMapPortrait() {
        Global.screenSizeSwap(Configuration.ORIENTATION_PORTRAIT);
        MapEngine.UI_SetScreenSize(Global.ScreenWidth, Global.ScreenHeight);
        setPort();
    }

    /**
     * Differs from setLand only in its preset layout. The car is centred: a 480x800 map gives x
     * 240 and y 400, packed as 0x019000F0.
     */
    private void setPort() {
        int mapInfo = Global.MapWidth & 0xffff | Global.MapHeight << 16
                & 0xffff0000;
        MapEngine.MEK_SetParam(Const.GD_MAPWIN_SIZE, mapInfo);
        int zoomMapInfo = Global.ZoomWidth & 0xffff | Global.ZoomHeight << 16
                & 0xffff0000;
        MapEngine.MEK_SetParam(Const.GD_ZOOMWIN_SIZE, zoomMapInfo);
        int overView = Global.ViewWidth & 0xffff | Global.ViewHeight << 16
                & 0xffff0000;
        MapEngine.MEK_SetParam(Const.GD_WHOLEVIEW_SIZE, overView);
        int carPos = Global.MapWidth >> 1 & 0xffff;
        int pos = Global.MapHeight >> 1;
        carPos |= pos << 16 & 0xffff0000;
        MapEngine.MEK_SetParam(Const.GD_CAR_POS, carPos);// 车标在屏幕位置
        setCarAllPosition(false);
    }

    private void setLand() {
        int mapInfo = Global.MapWidth & 0xffff | Global.MapHeight << 16
                & 0xffff0000;
        MapEngine.MEK_SetParam(Const.GD_MAPWIN_SIZE, mapInfo);
        int zoomMapInfo = Global.ZoomWidth & 0xffff | Global.ZoomHeight << 16
                & 0xffff0000;
        MapEngine.MEK_SetParam(Const.GD_ZOOMWIN_SIZE, zoomMapInfo);
        int overView = Global.ViewWidth & 0xffff | Global.ViewHeight << 16
                & 0xffff0000;
        MapEngine.MEK_SetParam(Const.GD_WHOLEVIEW_SIZE, overView);
        int carPos = Global.MapWidth >> 1 & 0xffff;
        int pos = Global.MapHeight >> 1;
        carPos |= pos << 16 & 0xffff0000;
        MapEngine.MEK_SetParam(Const.GD_CAR_POS, carPos);// 车标在屏幕位置
        setCarAllPosition(true);
    }

    /**
     * Slots 0-2 and 6-8 match in both orientations. Only zoom slots 3 to 5 differ: landscape moves
     * x to a quarter width, e.g. (200, 240) for slot 3 on 800x480. Portrait keeps x centred and
     * puts slots 3 and 4 at three-quarter height, e.g. (240, 600) on 480x800.
     */
    private void setCarAllPosition(boolean isLand) {
        if (isLand) {
            // 全部默认值
            setCarPosition(0, Global.MapWidth >> 1, Global.MapHeight >> 1);
            // 车标驾驶员
            setCarPosition(1, Global.MapWidth >> 1, Global.MapHeight * 2 / 3);

            // 三维图
            setCarPosition(2, Global.MapWidth >> 1, Global.MapHeight - Global.MapHeight/6);
            // 放大图正北图
            setCarPosition(3, Global.MapWidth >> 2, Global.MapHeight >> 1);
            // 放大图驾驶员
            setCarPosition(4, Global.MapWidth >> 2, Global.MapHeight >> 1);
            // 放大图三维图
            setCarPosition(5, Global.MapWidth >> 2, Global.MapHeight - Global.MapHeight/6);
            // 路口放大图正北图
            setCarPosition(6, Global.MapWidth >> 1, Global.MapHeight >> 1);
            // 路口放大图驾驶员
            setCarPosition(7, Global.MapWidth >> 1, Global.MapHeight * 2 / 3);
            // 路口放大图三维图
            setCarPosition(8, Global.MapWidth >> 1, Global.MapHeight - Global.MapHeight/6);
        } else {
            // 全部默认值
            setCarPosition(0, Global.MapWidth >> 1, Global.MapHeight >> 1);
            // 车标驾驶员
            setCarPosition(1, Global.MapWidth >> 1, Global.MapHeight * 2 / 3);
            // 三维图
            setCarPosition(2, Global.MapWidth >> 1, Global.MapHeight - Global.MapHeight/6);
            // 放大图正北图
            setCarPosition(3, Global.MapWidth >> 1, Global.MapHeight * 3 / 4);
            // 放大图驾驶员
            setCarPosition(4, Global.MapWidth >> 1, Global.MapHeight * 3 / 4);
            // 放大图三维图
            setCarPosition(5, Global.MapWidth >> 1, Global.MapHeight - Global.MapHeight/6);
            // 路口放大图正北图
            setCarPosition(6, Global.MapWidth >> 1, Global.MapHeight >> 1);
            // 路口放大图驾驶员
            setCarPosition(7, Global.MapWidth >> 1, Global.MapHeight * 2 / 3);
            // 路口放大图三维图
            setCarPosition(8, Global.MapWidth >> 1, Global.MapHeight - Global.MapHeight/6);
        }
    }

    public boolean initMEK() {
        // The same data path is passed three times. Everything below runs only when the engine
        // returns 1, and the method's result is that same test.
        int nRet = MapEngine.MEK_Initialize(Global.NAVIDATA + Global.MAPDATA,
                Global.NAVIDATA + Global.MAPDATA, Global.NAVIDATA + Global.MAPDATA);
        if (nRet == 1) {
            MapEngine.MEK_SetParam(Const.GD_MAP_3DTYPE, 1);
            MapEngine.MEK_SetParam(Const.GD_MAP_3DBLCMODE, 1);
            MapEngine.MEK_SetParam(Const.GD_2D_BLOCK, 1);
            if (Global.sHMTAreaEnabled) {
                MapEngine.MEK_SetParam(Const.GD_DATA_HMT, 0x00000001);
            }
            // Applies the portrait layout from whatever sizes Global already holds.
            setPort();
            // 设置字体

            int tmpSize = MapEngine.MEK_GetParam(Const.GD_FONT_SIZE) & 0xFFFF;
            // Only the low 16 bits of GD_FONT_SIZE are compared. A value that matches none of the
            // three Global font sizes is reset to FONT_NORMAL.
            boolean invalidSize = true;
            if (tmpSize == Global.FONT_BIG || tmpSize == Global.FONT_NORMAL
                    || tmpSize == Global.FONT_SMALL) {
                invalidSize = false;
            }
            if (invalidSize) {
                NaviUseFunction.getInstance().SetFontSize(Global.FONT_NORMAL);
            }
            DrawNaviMap.getInstance().map_SetStartPoint();
            MapEngine.MEK_MoveMap(3, 0, 0);
            MapEngine.MEK_SetParam(Const.GD_CAR_DIR_NUM, 32);
            MapEngine.MEK_SetParam(Const.GD_ICON_SIZE, Global.poiIconSize);

            DogEngine.SEK_SetClientType(66);
            MapEngine.MEK_SetParam(Const.GD_OVERSPEED_WARN, 0);

            // Copies the engine's stored map mode into Global, so later setMapSize calls branch on
            // it.
            Global.m_iMapDirection = MapEngine
                    .MEK_GetParam(Const.GD_MAP_MODE);

            GPSPARAMETER gpsparameter = new GPSPARAMETER();
            // GPS parameters are read with mode 0 and written back with mode 1 after two fields
            // change. If the read does not return 1, nothing is written.
            if (1 == MapEngine.MEK_GpsParameter(gpsparameter, (short) 0)) {
                gpsparameter.siBadSpeedAngle = 10;
                gpsparameter.siBadSpeedPos = 8;
                MapEngine.MEK_GpsParameter(gpsparameter, (short) 1);
            }
        }
        return (nRet == 1);
    }

    public void releaseMEK() {
        MapEngine.MEK_Release();
    }

    /**
     * 设置地图默认车标位置 说明: 通过该函数设置地图默认车标位置
     * 
     * @param whichPos
     *            指哪一个车标
     * @param posX
     *            X坐标
     * @param posY
     *            Y坐标
     * @return 是否设置成功
     */
    private boolean setCarPosition(int whichPos, int posX, int posY) {
        boolean ret = false;
        // Negative inputs and any slot above 8 return false and store nothing. Slots 0-2 are the
        // plain map's positions, 3-5 the zoom-road ones and 6-8 the guide-post ones, each stored
        // as x | y << 16. For example, (400, 240) gives 0x00F00190.
        if (whichPos < 0 || posX < 0 || posY < 0) {
            return ret;
        }
        if (whichPos == 0) {
            Global.m_lCarPosNorth = posX | posY << 16;
            ret = true;
        } else if (whichPos == 1) {
            Global.m_lCarPosDriver = posX | posY << 16;
            ret = true;
        } else if (whichPos == 2) {
            Global.m_lCarPos3D = posX | posY << 16;
            ret = true;
        } else if (whichPos == 3) {
            Global.m_lCarPosZoomRoadNorth = posX | posY << 16;
            ret = true;
        } else if (whichPos == 4) {
            Global.m_lCarPosZoomRoadDriver = posX | posY << 16;
            ret = true;
        } else if (whichPos == 5) {
            Global.m_lCarPosZoomRoad3D = posX | posY << 16;
            ret = true;
        } else if (whichPos == 6) {
            Global.m_lCarPosGuidePostNorth = posX | posY << 16;
            ret = true;
        } else if (whichPos == 7) {
            Global.m_lCarPosGuidePostDriver = posX | posY << 16;
            ret = true;
        } else if (whichPos == 8) {
            Global.m_lCarPosGuidePost3D = posX | posY << 16;
            ret = true;
        }
        return ret;
    }
    
}
