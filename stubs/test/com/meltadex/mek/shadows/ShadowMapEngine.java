/*
 * Stand-in for the old native map engine (the JNI library behind com.meltadex.mek.MapEngine), as
 * a Robolectric shadow. It draws nothing and searches no map data: it keeps what the app hands to
 * the engine and answers from that. Success is 1 in this engine.
 *   - parameters (MEK_SetParam/MEK_GetParam) are kept as set; the current position as written;
 *     the map centre where the last MEK_MoveMap put it (mode 1: to a point, 3: to the car);
 *   - the configuration file (UI_LoadGDConfig) is the engine's own format, which the stand-in does
 *     not read: it gives no flags, so GDConfig takes its defaults;
 *   - the version of the engine and its data (MEK_GetVersion) is the stand-in's own (V 1.0.0.1),
 *     given only when the data folder exists;
 *   - registration stays in force: the user checks (MEK_IsValidateUser/ToC), MEK_Register and
 *     MEK_AutoRegister always refuse, and no install code is made (MEK_GetInstallCode is null).
 * Natives not listed here keep Robolectric's default for an instrumented native (0 / null).
 */
package com.meltadex.mek.shadows;

import com.meltadex.mek.CARINFO;
import com.meltadex.mek.MAPINFO;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.NAVIVERSION;
import com.meltadex.mek.wrapperIntegerBuffer;
import com.meltadex.mek.wrapperwrapperByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.util.HashMap;

@Implements(MapEngine.class)
public class ShadowMapEngine {

    /** The engine's error code of a refused registration. */
    static final int ERR_NOT_REGISTERED = -1;

    private static final HashMap<Integer, Integer> params = new HashMap<Integer, Integer>();
    private static int carLon;
    private static int carLat;
    private static int carHeight;
    private static boolean hasPos;
    private static int mapLon;
    private static int mapLat;
    private static int lastError;

    @Resetter
    public static synchronized void reset() {
        params.clear();
        hasPos = false;
        carLon = carLat = carHeight = mapLon = mapLat = lastError = 0;
    }

    @Implementation
    protected static int UI_LoadGDConfig(String cfgFile, wrapperIntegerBuffer bSuccess,
            wrapperwrapperByteBuffer szLocation) {
        bSuccess.buffer = null;
        szLocation.wrapper = null;
        return 0;
    }

    @Implementation
    protected static synchronized int MEK_SetParam(int type, int param) {
        params.put(type, param);
        return 1;
    }

    @Implementation
    protected static synchronized int MEK_GetParam(int type) {
        Integer v = params.get(type);
        return v == null ? 0 : v;
    }

    @Implementation
    protected static synchronized int MEK_WriteCurrPos(int lon, int lat, int height) {
        carLon = lon;
        carLat = lat;
        carHeight = height;
        hasPos = true;
        return 1;
    }

    @Implementation
    protected static synchronized int MEK_ReadCurrPos(int[] lon, int[] lat, int[] height) {
        if (!hasPos) {
            return 0;
        }
        lon[0] = carLon;
        lat[0] = carLat;
        height[0] = carHeight;
        return 1;
    }

    @Implementation
    protected static synchronized void MEK_MoveMap(int mode, int lon, int lat) {
        if (mode == 1) {
            mapLon = lon;
            mapLat = lat;
        } else if (mode == 3) {
            mapLon = carLon;
            mapLat = carLat;
        }
    }

    @Implementation
    protected static synchronized void MEK_GetMapInfo(MAPINFO mapInfo) {
        mapInfo.lLon = mapLon;
        mapInfo.lLat = mapLat;
    }

    @Implementation
    protected static synchronized void MEK_GetCarInfo(CARINFO carInfo) {
        carInfo.lLon = carLon;
        carInfo.lLat = carLat;
        carInfo.lAngle = 0;
    }

    @Implementation
    protected static int MEK_GetVersion(String dataPath, NAVIVERSION version) {
        if (dataPath == null || !new File(dataPath).isDirectory()) {
            return 0;
        }
        version.Engine.szVersion = "V1.0.0.1".getBytes();
        version.Map.szVersion = "V1.0.0.1".getBytes();
        version.Map.nData1 = 1;
        version.Map.nData2 = 0;
        version.Map.nData3 = 1;
        return 1;
    }

    @Implementation
    protected static synchronized int MEK_IsValidateUser(String companyName, String userName,
            int year, int month, int i, int lasterdate) {
        lastError = ERR_NOT_REGISTERED;
        return 0;
    }

    @Implementation
    protected static synchronized int MEK_IsValidateUserToC(String companyName, String userName,
            int year, int month, int i, int lasterdate) {
        lastError = ERR_NOT_REGISTERED;
        return 0;
    }

    @Implementation
    protected static synchronized int MEK_Register(String serial) {
        lastError = ERR_NOT_REGISTERED;
        return 0;
    }

    @Implementation
    protected static synchronized int MEK_AutoRegister(byte[] sInfo, byte[] sDev, byte[] sEnc) {
        lastError = ERR_NOT_REGISTERED;
        return 0;
    }

    @Implementation
    protected static String MEK_GetInstallCode(String fileName, String devNo) {
        return null;
    }

    @Implementation
    protected static synchronized int MEK_GetLastError() {
        return lastError;
    }
}
