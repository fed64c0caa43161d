/*
 * Declares the Java side of a native map-engine library: every method is a static native whose
 * body lives in a shared library that is loaded once, when the class is initialized. The static
 * initializer reads the first bytes of a map data file under the navigation data directory. If
 * those bytes contain a fixed version marker it loads one library by name, otherwise another. If
 * loading by name fails it tries two absolute file paths, and if those fail too the error is
 * swallowed. The first use of the class triggers the library choice, and a missing library or
 * symbol surfaces later as UnsatisfiedLinkError on the native call itself.
 */
package com.meltadex.mek;

import android.view.Surface;

import com.autonavi.xmgd.global.Global;

import java.io.File;
import java.io.FileInputStream;

/**
 * Every native method here binds by JNI name to Java_com_meltadex_mek_MapEngine_<method> in the
 * loaded library, unless the library registers its functions itself. The package, class name,
 * method names, parameter types and the static modifier must therefore match what the library
 * exports. A static native receives the class rather than an instance, so changing it changes the
 * C function's arguments. A mismatch only shows up at the first call, as UnsatisfiedLinkError.
 */
public final class MapEngine {
    /**
     * The static initializer searches the map file's leading bytes for this marker as a substring,
     * and a match selects the MapEngine9077 library. It is 14 characters long, so within the 25
     * bytes read below it can start anywhere from offset 0 to offset 11.
     */
    private static final String OLD_MAP_DATA_VERSION = "13.1.1010.0024";

    /**
     * Returns true only when the map file opens, the first read yields at least one byte, and the
     * decoded text contains the marker. Every other path, such as a missing file or an I/O error,
     * leaves ret false, so MapEngine50 is the default choice.
     */
    private static boolean isOldMapData() {
        boolean ret = false;
        FileInputStream fis = null;

        try {
            // No separator is inserted between Global.NAVIDATA and Global.MAPDATA, so one of them
            // has to supply the slash for the path to resolve. Otherwise the constructor throws
            // FileNotFoundException, which is caught below and yields false.
            fis = new FileInputStream(Global.NAVIDATA + Global.MAPDATA
                    + "/dbdata/china/map.dat");
            // A single read fills at most these 25 bytes and may return fewer even when the file
            // is longer. Bytes it does not fill stay zero and decode as NUL characters, which
            // cannot produce a match on their own.
            byte[] buf = new byte[25];
            // For an empty file read returns -1, which skips the check and keeps ret false.
            if (fis.read(buf) > 0) {
                // new String(byte[]) decodes with the platform default charset. Under an
                // ASCII-compatible default such as UTF-8, the marker's digits and dots decode one
                // byte per character and are found at any offset.
                ret = (new String(buf))
                        .contains(OLD_MAP_DATA_VERSION);
            }

        } catch (Exception e) {

        } finally {
            // Closing in finally releases the stream on both the success path and the exception
            // path. A failure while closing is ignored and does not change ret.
            try {
                if (fis != null) {
                    fis.close();
                }

            } catch (Exception e) {
            }
        }
        return ret;
    }

    static {
        // The outer catch swallows an UnsatisfiedLinkError from the chosen library or from either
        // fallback load, so class initialization completes even with no library loaded. Each
        // native call then throws UnsatisfiedLinkError, rather than the class becoming unusable
        // with NoClassDefFoundError on every later access.
        try {
            try {
                // loadLibrary turns the bare name into a platform file name such as
                // libMapEngine50.so and searches the app's library path. The choice is made once
                // per class loader, at first initialization, so replacing the map data afterwards
                // does not switch libraries.
                System.loadLibrary((isOldMapData()) ? "MapEngine9077"
                        : "MapEngine50");
            } catch (UnsatisfiedLinkError e) {
                // fall back to a copy of the library placed on the device
                File f = new File(
                        "/data/data/com.autonavi.xmgd.navigator/libMapEngine50.so");
                // System.load needs an absolute path. Only these two paths are tried after a
                // failed loadLibrary, and both name the MapEngine50 file, whichever name was
                // chosen above.
                if (f.exists()) {
                    System.load("/data/data/com.autonavi.xmgd.navigator/libMapEngine50.so");
                } else {
                    // Reached when the app-private copy is absent. If this file is also missing or
                    // cannot be loaded, load throws UnsatisfiedLinkError, which the outer catch
                    // discards.
                    System.load("/data/libMapEngine50.so");
                }
            }
        } catch (UnsatisfiedLinkError e) {
        }
    };

    /**
     * An underscore in a native method name is escaped as _1 in the JNI symbol, so this method
     * binds to Java_com_meltadex_mek_MapEngine_DT_1MEK_1GetMatchRoad. The int arrays are passed by
     * reference, so any values the library stores in them are visible to the caller after the
     * call.
     */
    public native static int DT_MEK_GetMatchRoad(MAPPOINT CurrP, int[] nDis,
            MATCHROAD MatchRoad, int[] nAngle);

    /**
     * Both wrapper arguments cross as object references. Any field the library reaches through
     * GetFieldID is looked up by name and type signature at run time, so renaming such a field
     * breaks the call only when it runs, not at compile time.
     */
    public native static int UI_LoadGDConfig(String CfgFile,
            wrapperIntegerBuffer bSuccess, wrapperwrapperByteBuffer szLocation);

    /**
     * curr_x and curr_y are the only parameters the library can write back into. The six int
     * parameters before them are passed by value as 32-bit jint.
     */
    public native static int wgtochina_lb(int type, int x, int y, int iencrypt,
            int longitude, int latitude, int[] curr_x, int[] curr_y);

    /**
     * A native String return arrives as a jstring and is null whenever the library returns a null
     * reference, so callers cannot assume a non-null result.
     */
    public native static String getString(String name);

    public native static int MEK_LocIDTest(EventContentEx lastevent);

    public native static byte[] MEK_ReadUnicodeStreamFromFile();

    public native static String MEK_ReadUnicodeStringFromFile();

    /**
     * onSurfaceCreated, onSurfaceChanged and onDrawFrame carry no context argument. Any OpenGL ES
     * calls inside the library act on whatever context is current on the calling thread, so these
     * must run on the thread that owns that context.
     */
    public native static void onSurfaceCreated();

    public native static void onSurfaceChanged(int w, int h);

    public native static void onDrawFrame();

    public native static String MEK_GetInstallCode(String fileName,
            String devNo);

    /* ndk call start */
    public native static long add(long i1, long i2);

    /**
     * nativeInit, nativeDone, nativeRender, nativeResize and nativePause keep no Java-side state,
     * so nothing in this class enforces calling nativeInit before the others.
     */
    public native static int nativeInit();

    public native static void nativeDone();

    public native static void nativeRender();

    public native static void nativeResize(int w, int h);

    public native static void nativePause();

    public static native int UI_Initialize(int w, int h);

    public static native void UI_Release();

    public static native int UI_PreDrawMap();

    public static native void UI_DrawPolyLine();

    /**
     * datalen is passed separately from sendBuf and is not checked against sendBuf.length on the
     * Java side.
     */
    public static native int UI_DrawMap(int[] sendBuf, int datalen);

    public static native void UI_SetScreenSize(int sw, int sh);

    /**
     * The length of data is not checked against w and h on the Java side.
     */
    public native static int setTextureData(byte[] data, int w, int h, int mipmap);

    // /////// GRE//////////////
    public native static int GRE_GetMapData();

    /**
     * This overloads add(long, long) declared above. Because two native methods share the name,
     * the library must export the long JNI names with mangled signatures,
     * Java_com_meltadex_mek_MapEngine_add__III here and Java_com_meltadex_mek_MapEngine_add__JJ
     * for the long version, or register both itself.
     */
    public native static int add(int a, int b, int len);

    // ////////////////////opengl
    public native static int onRenderCreated(Surface sf);

    public native static int onRenderChanged(int w, int h);

    public native static int onRenderBegin();

    public native static int onRenderEnd();

    public native static int onRenderDestroyed();

    public native static void GRE_SetDayNight(int nighttype);

    public native static int GRE_GetPaletteCount(String lpszName);

    public native static int GRE_LoadPalette(String lpszFile, int nIndex);

    public native static int GRE_GetPaletteName(String lpszFile, int nIndex,
            wrapperByteBuffer lpszName, wrapperByteBuffer bszName);

    public native static int GRE_LoadFont(String lpszFile);

    public native static int GRE_FreeFont();

    public native static int GRE_DrawGroundES(int nGroundID);

    public native static int GRE_DrawAreaES();

    public native static int GRE_DrawLineES();

    public native static int GRE_DrawPathES(int ndstID, int nMask);

    public native static int GRE_DrawStringES(int nID, float fZoom);

    // 3d poi model
    public native static int GRE_DrawPoiES(int nID);

    public native static void GRE_SetParam(int nType, int nValue);

    public native static String GRE_GetVersion();

    public native static int GRE_BeginRend3DES(int nMask);

    public native static int GRE_EndRend3DES(int nMask);

    public native static int GRE_DrawBuildingES(int nBuildID, int nMask);

    public native static int GRE_ClearGLES();

    public native static int GRE_LoadCarModelES(int nCarDirect);

    public native static int GRE_RendCarModelES(int nCarDirect);

    public native static int GRE_DrawCarES(int nCarDirect, int nSize);

    public native static int GRE_DrawSkyES(int nState);

    public native static int GRE_DrawArrowES(int nState);

    public native static int GRE_DestroyModelES(int nModelID);

    public native static int GRE_DestroyAllModelsOnMapES();

    public native static int GRE_DrawDestinationFlag(int nState, float fZoom);

    /**
     * Three parallel arrays plus nNums are passed. The Java side checks neither that xs, ys and
     * types have the same length nor that nNums fits within them.
     */
    public native static int GRE_DrawPathNodeFlag(int[] xs, int[] ys, int[] types,
            int nNums, float fZoom);

    public native static int GRE_DrawMarkES(POINT3D center, int type,
            int direction);

    public native static void GRE_ClearBuildingTextureES();

    public native static int GRE_SetFontColor(int nindex);

    public native static int GRE_FreePalette();

    public native static int GRE_FillPalette(int[] b1, int[] b2, int[] b3);

    public native static int GRE_IsolationFenceES();

    public native static int GRE_IsolationPierES();

    /**
     * The size of bRgb is not checked against nTexWidth and nTexHeight on the Java side; the same
     * holds for GRE_InitBuildingTextureRGBES below.
     */
    public native static int GRE_InitBuildingTextureRGBAES(byte[] bRgb,
            int nTexWidth, int nTexHeight, int istate2);

    public native static int GRE_InitBuildingTextureRGBES(byte[] bRgb, int nTexWidth,
            int nTexHeight, int istate2);

    public native static int GRE_ClearBuildingTextureWithIDES(int bid);

    public native static int GRE_DrawGreenBelt(float k);

    public native static int GRE_SetFontSize(int nindex);

    public native static int GRE_InitGLES(int w, int h, String rs, int level);

    // ///////////////////////////////////ui utils public native static int ..
    public native static int MEK_GetRegisterInfo(byte[] desInfo, int size,
            byte[] desDec, int nlen);

    public native static int MEK_SetGpsTime(TIMEINFO time);

    public native static int MEK_GetNearPOI(int longitude, int latitude,
            POI poi);

    // ///////////////////////////////////ui public native static int ..
    public native static int MEK_Register(String serial);

    public native static int MEK_GetLastError();

    public native static int MEK_ReadCurrPos(int[] Longitude, int[] Latitude,
            int[] nHeight);

    public native static int MEK_GetCurDFPos(int[] Longitude, int[] Latitude,
            int[] nHeight);

    public native static int MEK_IsValidateUser(String CompanyName,
            String UserName, int year, int month, int i, int lasterdate);

    public native static int MEK_IsValidateUserToC(String CompanyName,
            String UserName, int year, int month, int i, int lasterdate);

    public native static int MEK_WriteCurrPos(int Longitude, int Latitude,
            int nHeight);

    public native static int MEK_SetMaxTrackNum(int nMax);

    public native static int MEK_GetMaxTrackNum();

    public native static int MEK_TrackReplaying();

    public native static int MEK_SaveGuideData(String lpszFileName,
            int nDataType);

    public native static int MEK_LoadGuideData(String lpszFileName);

    public native static void MEK_FreeGuideInfo();

    /* for NetNav */
    public native static int MEK_LoadNetGuideRoad(NETGUIDEDATA netguide);

    public native static int MEK_SetYawParam(YAWPARAM yawparam);

    public native static int MEK_GetSearchFlag();

    public native static int MEK_SetSearchFlag(int nFlag);

    public native static int MEK_StartTrackReplay(String trackFileName);

    public native static int MEK_EndTrackReplay();

    public native static int MEK_LoadTrack(String trackFileName, int nMode);

    public native static int MEK_UnloadTrack(String trackFileName);

    public native static int MEK_GetLibMemSize();

    public native static int MEK_GetGuideRoadList(wrapperROADNODE aroad);

    public native static int MEK_GetBMPBuf(int nCenter_x, int nCenter_y, int nScale,
            wrapperByteBuffer buf);

    public native static int MEK_GetGuideArrow(wrapperGUIDEARROW guideArrow,
            int nTargetScale, int nArrowType, int nTail);

    public native static int MEK_GetArrowObject(wrapperARROWOBJECT arrowObj);

    public native static int MEK_GetGuidePost(wrapperGUIDEPOST ppost);

    public native static void MEK_GetMapInfo(MAPINFO mapInfo);

    /**
     * This has the same name as MEK_SearchPOI(SEARCHCONDITION) further down, so both need mangled
     * long JNI names unless the library registers them itself. This one is
     * Java_com_meltadex_mek_MapEngine_MEK_1SearchPOI__Lcom_meltadex_mek_wrapperPOI_2, and the
     * differing return types play no part in the name.
     */
    public native static void MEK_SearchPOI(wrapperPOI poi);

    public native static int MEK_GetTrafficInfo(wrapperTRAFFICINFO trafficInfo);

    /**
     * The array and its count are passed separately, and nothing here checks evenum against
     * events.length.
     */
    public native static int MEK_SetTrafficEvent(EventContentEx[] events,
            int evenum);

    public native static int MEK_TmcCityInfo(wrapperTMCCITYINFO cityinfo);

    public native static int MEK_TmcSelectCityDir(int value);

    public native static int MEK_SetWGTrafficEvent(TMCWGSIGNAL[] event, int count);

    /**
     * size and ndataco are plain ints passed alongside the object, with no check against it on the
     * Java side.
     */
    public native static int MEK_DispatchGpsDR(GPSDRINFO gpsInfo, int size, int ndataco);

    public native static void MEK_GetMatrixInfo(NAVIENGINETO3D engineTo3d);

    public native static void MEK_Set3DMapInfo(int nType, int nValue);

    public native static int MEK_GetPoint3DObject(wrapperPOINT3D point3dObj);

    public native static int MEK_Init(String FileName, int W, int H);

    public native static void MEK_Release();

    public native static void MEK_Release2();

    /**
     * Both parameters are Java shorts (16-bit jshort), so callers holding int values must cast,
     * which keeps only the low 16 bits. For example, 0x1F800 becomes 0xF800, which is -2048 as a
     * short.
     */
    public native static int MEK_SetDefaultColor(short Index, short Color);

    /**
     * This is the second MEK_SearchPOI overload. Its mangled JNI name ends in
     * __Lcom_meltadex_mek_SEARCHCONDITION_2, and that name changes if the parameter type or its
     * package changes.
     */
    public native static int MEK_SearchPOI(SEARCHCONDITION search);

    public native static int MEK_FreeAllPOI(int nType);

    public native static int MEK_GetAreaPoiCount(int AreaID, int UserID);

    public native static int MEK_GetNearByInfo(int Center_x, int Center_y,
            int SearchDis, MAPSEARCH MapSearch);

    public native static int MEK_LineToLine(MAPPOINT[] Ptn1, int Count,
            MAPPOINT[] PtOut, int[] PtOutCount, MAPRECT SearchRect);

    public native static void MEK_MoveMap(int x, int y, int nScale);

    public native static int MEK_GetBMPBuf2(int x, int y, int zoom,
            wrapperIntegerBuffer buf, int[] nSize, int nBacColor);

    public native static int MEK_GetAllAvoidInfo(wrapperAVOIDINFO AvoidInfo);

    public native static int MEK_AddAvoidInfo(AVOIDINFO AvoidInfo);

    public native static int MEK_DelAvoidInfo(AVOIDINFO AvoidInfo);

    public native static int MEK_ChgAvoidInfo(AVOIDINFO AvoidInfo);

    public native static int MEK_GetAvoidBlockInfo(wrapperAVOIDINFO AvoidInfo,
            wrapperLINEOBJECT road, MAPRECT avoidrect);

    public native static int MEK_DelAllAvoidInfo();

    public native static int MEK_GetAvoidRoadInfo(AVOIDINFO AvoidInfo,
            wrapperLINEOBJECT road, int first, int last);

    /**
     * No range check on Type or Param happens on the Java side. Both cross unchanged as 32-bit
     * jint.
     */
    public native static int MEK_SetParam(int Type, int Param);

    public native static int MEK_GetParam(int Type);

    public native static int MEK_TrackReName(String name, String lpszNewName);

    public native static int MEK_GetTrackInfo(String TrackName,
            TRACKDEPICT TrackInfo);

    /**
     * nPar is a short, so an int argument is cut to its low 16 bits when cast by the caller.
     */
    public native static int MEK_GpsParameter(GPSPARAMETER pars, short nPar);

    public native static int MEK_SaveParam();

    public native static int MEK_ResetParam();

    public native static int MEK_SaveFavorite(int Type);

    public native static int MEK_GetVersion(String strDate, NAVIVERSION Version);

    public native static int MEK_Initialize(String DataPath, String Imei,
            String LocalePath);

    public native static int MEK_ChangeSelRoute(int RouteNum);

    public native static int MEK_ConfirmCurRoute();

    public native static int MEK_StartTrackNavi(int CourseIndex);

    public native static int MEK_StopTrackNavi();

    public native static int MEK_IsDeviation(TRACKNAVIINFO TrackNaviInfo);

    public native static void MEK_GetCarInfo(CARINFO carInfo);

    public native static void MEK_FreeShapNodeInfo(wrapperLINEOBJECT shap,
            int count);

    public native static int MEK_GetTrackObject(wrapperTRACKOBJECT TrackObj);

    public native static int MEK_GetPointObject(wrapperPOINTOBJECT PointObj);

    public native static int MEK_GetPathObject(wrapperPATHOBJECT PathObj);

    public native static int MEK_GetTagObject(wrapperPOINTOBJECT TagObj);

    public native static void MEK_FreeMapViewObject(
            wrapperMAPVIEWOBJECT pMapViewObjRet);

    public native static int MEK_FreeAllMapObjects();

    public native static int MEK_GetWholeView(wrapperMAPVIEWOBJECT ObjectList,
            int nZoomLimit, int nNeedObj);

    public native static void MEK_FreePathList();

    /**
     * pRoadMath is typed Object[], which crosses as a jobjectArray with element type Object. Any
     * element the library stores comes back untyped and must be cast by the caller.
     */
    public native static int MEK_GetShapNodeInfo(wrapperLINEOBJECT shap,
            int nIndex, Object[] pRoadMath);

    public native static int MEK_GetPathList(wrapperROADNODE pRoads);

    public native static int MEK_GetLineObject(wrapperLINEOBJECT pLineObj);

    public native static int MEK_GetAreaObject(wrapperAREAOBJECT pAreaObj);

    public native static int MEK_GetWorldLineObject(
            wrapperBLOCKLINEOBJ_F pWorldLineObj);

    public native static int MEK_GetFavoriteObject(wrapperPOINTOBJECT pTagObj);

    public native static int MEK_Get3DAreaObject(wrapperAREAOBJECT pAreaObj);

    public native static int MEK_Get3DLineObject(wrapperLINEOBJECT pLineObj);

    public native static int MEK_Get3DBuildingArea(wrapperBLOCKAREAOBJ areaObj);

    public native static int MEK_Get3DWorldLine(wrapperBLOCKLINEOBJ pWorldLineObj);

    /************************************************************************/
    /* 牵引RP的函数 */
    /************************************************************************/
    public native static int MEK_GetRoutePlan(int nRoute, ROADINFO[] ppRoads,
            int nRoadNum);

    public native static int MEK_GetMultiRoutePlan(int nRoute, ROADINFO[] pRoads);

    public native static int MEK_GetRoute(ROUTE[] pRoute);

    public native static int MEK_CheckAvoidRoad(int nRoadClass);

    /************************************************************************/
    /* GPS模拟的函数 */
    /************************************************************************/
    public native static int MEK_CalcDistance(int nStartX, int nStartY,
            int nEndX, int nEndY);

    public native static int MEK_SetTrackShow(String strTrackName, int nShow);

    public native static int MEK_StartSimulate();

    public native static int MEK_EndSimulate();

    public native static int MEK_Simulating();

    /************************************************************************/
    /* 对RP Shape的函数 */
    /************************************************************************/
    public native static int MEK_GetRegionBoundary(int[] startX, int[] startY,
            int[] endX, int[] endY);

    public native static int MEK_GetMatchInfo(short nLevel, String lpszRoadID,
            String lpszAreaCode, int[] lpnOffset);

    public native static int MEK_GetPreMMSegs(byte[] lpSegsBuf);

    public native static int MEK_GetNavigateInfo(ROADNODE pRoad,
            NAVISOUND pNaviStatus, byte[] lppRoadMath, int nIndex, int bTxt);

    public native static int MEK_ResetRoutePlan();

    /************************************************************************/
    /* 数据包管理的接口 */
    /************************************************************************/
    public native static int MEK_GetNaviSound(NAVISOUND pVoiceBuf,
            byte[] lppRoadMath, int nIndex);

    public native static int MEK_GetCurRoadName(byte[] lpszCurRoadInfo,
            int nAreaCode, int nBufLen);

    public native static int MEK_GetDestinations(wrapperROADINFO pRoadInfo);

    public native static int MEK_GetEventPosition(EVENTPOS[] pPos, int EventNum);

    /************************************************************************/
    /* 生成rp的接口 */
    /************************************************************************/
    public native static int MEK_ParseHTMLLocationResponse(byte[] buffer,
            int nSize, wrapperEventContentEx Event);

    public native static void MEK_SetMapMatchState(int nState);

    public native static int MEK_GetMapMatchState(int[] lpnState);

    public native static int MEK_AutoRegister(byte[] sInfo, byte[] sDev,
            byte[] sEnc);

    /************************************************************************/
    /* 类别检索 */
    /************************************************************************/
    public native static int MEK_GetClassInfo(short nClassID,
            wrapperCLASSINFO lppClassInfo);

    public native static int MEK_GetAdminCoord(int nAdminCode, int[] lpnMaxX,
            int[] lpnMaxY);

    public native static int MEK_GetAdmincode(int x, int y);

    public native static int MEK_GetAdmincodeEx(int clsID, int eventID);

    public native static int MEK_GetBindRoad(wrapperROADINFO lppRoadInfo, int nX,
            int nY, int nDis, int oldNaviFlag);

    public native static int MEK_GetBindRoadEx(wrapperROADINFO lppRoadInfo, int nX,
            int nY, int nDis);

    /**
     * The int[] coordinate arrays cross as 32-bit jintArray and are not checked against one
     * another in length on the Java side.
     */
    public native static void MEK_ConvertCoord(int nProjIdx, int[] pCoordX,
            int[] pCoordY, int[] pBMPX, int[] pBMPY);

    /**
     * This is the long[] counterpart of MEK_ConvertCoord: each element crosses as a 64-bit jlong,
     * so the library entry points for the two methods see different element widths for the same
     * coordinates.
     */
    public native static void MEK_ConvertCoord2(int nProjIdx, long[] pCoordX,
            long[] pCoordY, long[] pBMPX, long[] pBMPY);

    public native static int MEK_TransfTo3dWor(int nFlage, int nZoom,
            int[] pBufferX, int[] pBufferY, int[] pBufferZ);

    public native static int MEK_SetCurAdmin(int nAdminCode);

    public native static int MEK_GetCurAdminInfo(ADMININFOEX lpAdminInfo);

    public native static int MEK_GetAdminInfo(int nAdminCode,
            ADMININFOEX lpAdminInfo);

    public native static int MEK_GetSubAdmin(int nAdminCode,
            wrapperADMININFO lppsubinfo);

    public native static int MEK_AddFavorite(OFTENINFO ofteninfo);

    public native static int MEK_GetFavorite(wrapperOFTENINFO buf, int nlen);

    public native static int MEK_DelFavorite(int index, int nlen);

    public native static int MEK_GetCrossView(wrapperMAPVIEWOBJECT objectlist,
            ROADNODE Node);

    public native static int MEK_GetZoomObject(ZOOMOBJECT zoomObj);

    public native static void MEK_FreeMultiMapViewObject(wrapperMAPVIEWOBJECTEX mapViewObj);

    public native static int MEK_GetMultiWholeViewMap(
            wrapperMAPVIEWOBJECTEX ppMapViewObjRet, int nZoomLimit, int nScale);

    public native static int MEK_GetMultiPathObject(PATHOBJECTEX pathobj);

    public native static int MEK_AddTagToFavorite(OFTENINFO ofteninfo, byte[] buf);

    /**
     * blen is an array, so the library can write a value back through it. Neither len nor blen's
     * contents are checked against srcbuf.length or desbuf.length here.
     */
    public native static int MEK_UnCompress(byte[] srcbuf, int[] blen,
            byte[] desbuf, int len);

    /**
     * src is a short[], received as a jshortArray of 16-bit elements. len and len2 are not checked
     * against the array lengths on the Java side.
     */
    public native static int MEK_GetTextByIndex(short[] src, int len,
            byte[] desbuf, int len2);

    public native static int MEK_SetFavoritePath(String filepath);

    /**
     * type is a short, so callers passing an int constant must cast it, and only its low 16 bits
     * are kept.
     */
    public native static int MEK_SetMaxFavoriteNum(int maxcount, short type);

    public native static int MEK_GetMultPathStatisticInfo(
            PATHSTATISTICINFO statistic);

    public native static int MEK_GetPathStatisticInfo(PATHSTATISTICINFO statistic,
            int nindex);

    public native static int MEK_GetFavoriteStatus(FAVORITESTATUS favstatus);

    public native static int MEK_DelFavoriteEx(OFTENINFO ofteninfo, int len);

    public native static int MEK_DelFavoriteFromListEx(int[] plist, int counts,
            OFTENINFO ofteninfo);

    public native static int MEK_DelFavoriteFromList(int[] plist, int counts,
            int len);

    public native static int MEK_GetFavoriteByTag(wrapperOFTENINFO buf, byte[] szTag);

    public native static int MEK_GetLenovoWord(LENOVOCONDITION condition,
            int[] num, wrapperLWORD llfword);

    /**
     * nColor is a short, and the same low-16-bit truncation as in MEK_SetDefaultColor applies when
     * callers cast an int.
     */
    public native static int MEK_SetColorIndex(String strKey, short nColor);

    public native static int MEK_GetSumType(int nTileNum, int[] lpType);

    public native static int MEK_GetAvailableRoute();

    public native static int MEK_VersionCheckEx(byte[] p);

    public native static int MEK_GetUserDataVersion(VERSIONDATA vdata);

    public native static int MEK_GetNaviDataStatus();

    public native static int MEK_GetAreaDataStatus(int nLevel, int[] nState);

    public native static int MEK_GetAreaDataFlag(int nLevel);

    public native static int MEK_SetAreaDataStatus(int nLevel, int nState);

    public native static int MEK_GetEnvVar(LocEnvVar pLocEnv);

    /**
     * The count is passed separately from pPointObj and is not checked against pPointObj.length on
     * the Java side.
     */
    public native static int MEK_GetMultiPtSQ(MAPPOINT[] pPointObj, int nPointCount);

    public native static int MEK_TrafficFinal();

    public native static int MEK_GetDeviceInfo(DEVICEINFO dinfo);

    /**
     * Four parallel arrays are sized by nCount. The Java side does not check any of them against
     * nCount, and results can appear only in the arrays, since the method returns void.
     */
    public native static void MEK_WGSToGD(int nCount, int[] lpnWGSLongitude,
            int[] lpnWGSLatitude, int[] lpnGDLongitude, int[] lpnGDLatitude);
};
