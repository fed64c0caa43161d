/*
 * Holds process-wide static state for the navigation client: screen, map, view and zoom-panel
 * sizes, data-file paths under NAVIDATA, reusable map-engine result buffers, feature flags and
 * preference keys. initScreenParamOnRuntime records the device size, picks the title-bar height,
 * icon directory and font sizes by pixel count, then loads the map icons. screenSizeSwap
 * recomputes the map, view and zoom regions when orientation changes. At class load a static block
 * clears sEnterMapWithoutData when the base resources and map data are all on storage. isNoneArea
 * and isDataExist ask MapEngine whether the current map position has data, sharing one private
 * MAPINFO buffer, and nothing here is synchronized.
 */
package com.autonavi.xmgd.global;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;

import com.autonavi.xmgd.util.Tool;
import com.meltadex.mek.CARINFO;
import com.meltadex.mek.DEVICEINFO;
import com.meltadex.mek.GPSDRINFO;
import com.meltadex.mek.MAPINFO;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.NAVISOUND;
import com.meltadex.mek.POI;
import com.meltadex.mek.ROADINFO;
import com.meltadex.mek.ROADNODE;
import com.meltadex.mek.SEARCHCONDITION;
import com.meltadex.mek.ZOOMOBJECT;
import com.meltadex.mek.wrapperADMININFO;
import com.meltadex.mek.wrapperAREAOBJECT;
import com.meltadex.mek.wrapperARROWOBJECT;
import com.meltadex.mek.wrapperCLASSINFO;
import com.meltadex.mek.wrapperGUIDEPOST;
import com.meltadex.mek.wrapperLINEOBJECT;
import com.meltadex.mek.wrapperMAPVIEWOBJECT;
import com.meltadex.mek.wrapperOFTENINFO;
import com.meltadex.mek.wrapperPATHOBJECT;
import com.meltadex.mek.wrapperPOI;
import com.meltadex.mek.wrapperPOINT3D;
import com.meltadex.mek.wrapperPOINTOBJECT;
import com.meltadex.mek.wrapperROADINFO;
import com.meltadex.mek.wrapperROADNODE;
import com.meltadex.mek.wrapperTRACKOBJECT;
import com.meltadex.mek.wrapperTRAFFICINFO;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Every member is static, so any value set here is seen by every caller for the life of the
 * process, and nothing guards concurrent writes.
 */
public class Global {


    /**
     * 系统代码
     */
    public static final String SYS_CODE = "3047";
    /**
     * 屏幕宽高
     */
    public static int SCREENWIDTH = 480;
    /**
     * Default base size, overwritten by initScreenParamOnRuntime; screenSizeSwap reads these two
     * only through max and min, so either order works.
     */
    public static int SCREENHEIGHT = 800;
    //系统标题栏的高度
    public static int TitleBarHeight = 10;
    //地图标题栏的高度
    public static int GDTitleBarHeight = 60;
    /*
     * 当前的屏幕宽高、地图宽高、放大地图宽高、视图宽高
     */
    public static int ScreenWidth = SCREENWIDTH;
    /**
     * These derived sizes are computed once at class load from the defaults, for example MapHeight
     * 800 - 10 = 790 and ViewHeight 790 - 60 = 730; later changes to TitleBarHeight or
     * GDTitleBarHeight reach them only when screenSizeSwap runs.
     */
    public static int ScreenHeight = SCREENHEIGHT;
    public static int MapWidth = ScreenWidth;
    public static int MapHeight = ScreenHeight - TitleBarHeight;
    public static int ZoomWidth = MapWidth;
    /**
     * In portrait the zoom panel takes the full width and half the map height, 790 >> 1 = 395 with
     * the defaults.
     */
    public static int ZoomHeight = (MapHeight >> 1);
    public static int ViewWidth = MapWidth;
    public static int ViewHeight = MapHeight - GDTitleBarHeight;
    /**
     * poi触屏区域 *
     */
    public static int poiIconSize = 0x100010;

    /**
     * 是否横屏
     */
    static public boolean isLandscape() {
        // Compares the current sizes, so a square screen counts as portrait.
        return ScreenWidth > ScreenHeight;
    }

    /**
     * 重设窗口大小
     */
    static public void screenSizeSwap(int orientation) {
        // Any orientation value other than landscape, including undefined, falls to the portrait
        // branch. With base 480x800, title 10 and map title 60, landscape gives screen 800x480,
        // map 800x470, view 800x410 and zoom 400x470. Portrait gives screen 480x800, map 480x790,
        // view 480x730 and zoom 480x395.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Taking max and min of the base size makes the result independent of the order in
            // which width and height were recorded.
            ScreenWidth = Math.max(SCREENWIDTH, SCREENHEIGHT);
            ScreenHeight = Math.min(SCREENWIDTH, SCREENHEIGHT);

            /* 地图区域 */
            MapWidth = ScreenWidth;
            MapHeight = ScreenHeight - TitleBarHeight;

            /* 视图区域 */
            ViewWidth = MapWidth;
            ViewHeight = MapHeight - GDTitleBarHeight;

            /* 放大地图 */
            ZoomWidth = MapWidth >> 1;
            ZoomHeight = MapHeight;
        } else {
            ScreenWidth = Math.min(SCREENWIDTH, SCREENHEIGHT);
            ScreenHeight = Math.max(SCREENWIDTH, SCREENHEIGHT);

            /* 地图区域 */
            MapWidth = ScreenWidth;
            MapHeight = ScreenHeight - TitleBarHeight;

            /* 视图区域 */
            ViewWidth = MapWidth;
            ViewHeight = MapHeight - GDTitleBarHeight;

            /* 放大地图 */
            ZoomWidth = MapWidth;
            ZoomHeight = MapHeight >> 1;
        }

    }

    public static CARINFO m_CarInfo = new CARINFO();
    public final static String ACTION_LOCATION_SOURCE_SETTINGS = "android.settings.LOCATION_SOURCE_SETTINGS";
    public static SharedPreferences settings;
    public static String PACKAGE_NAME;
    public static String EXPODATACHILD;
    public static String sUUID;
    public static Object recreateObj = null;
    /**
     * Scratch buffer that isNoneArea and isDataExist refill through MEK_GetMapInfo on each call
     * before reading its coordinates; concurrent callers would overwrite each other's values.
     */
    private static MAPINFO mapInfo = new MAPINFO();
    public static int nLowLevel;
    public static Uri uri;
    /**
     * 是否已经执行过MEK_Initialize()
     **/
    public static boolean engineHaveInitilaize = false;
    public static int fjtqh = 0;
    public static boolean sHMTAreaEnabled = false;
    public static boolean sExtraMenuEnabled = true;
    public static boolean sToCAuthEnabled = true;
    public static boolean sIsAuthExpired = false;
    /**
     * 是否无数据可进入地图
     */
    public static boolean sEnterMapWithoutData = true;
    /**
     * 是否采用分城市包方式
     */
    public static boolean sPartCityMapDataEnabled = true;
    /**
     * 是否需要检查软件更新
     */
    public static boolean sSoftwareUpdateEnabled = true;
    /**
     * 是否需要检查城市更新
     */
    public static boolean sDataUpdateEnabled = true;
    /**
     * GPS是否使用系统时间
     */
    public static boolean sGpsUseSystemTimeEnabled = true;
    /**
     * 是否支持流量监控，设置代理联网
     */
    public static boolean sProxyEnabled = true;
    /**
     * 是否整个应用程序保持常亮
     */
    public static boolean sWholeWakeLockEnabled = true;
    /**
     * 是否开启配置POI图标密度
     */
    public static boolean sConfigPOIDensityEnabled = false;
    /**
     * 是否采用外部数据
     */
    public static boolean IS_EXTERNAL_DATA = false;
    public static int ENGINE = 50;
    /**
     * Built once at class load from ENGINE as "/sdcard/autonavidata50/"; assigning ENGINE
     * afterwards does not rebuild this path or any path derived from it.
     */
    public static String NAVIDATA = "/sdcard/autonavidata" + ENGINE + "/";
    public static String MAPDATA = "mapdata/";
    public static String THEME = "Theme.dat";
    public static String THEME50 = "Theme50.dat";
    public static String FONT = "stht_gbk_unicode.stc";
    public static String TTSDATA = "Resource5.irf";
    public static String DOGDATA = "safedata.pat";
    /**
     * Relative to NAVIDATA, giving "mapdata/RT_Data/".
     */
    public static String RT_DATA = MAPDATA + "RT_Data/";
    public static String ImageOnSDCardBase = ".ImageOnSDCard22/";
    /**
     * Starts as the WVGA icon directory; initScreenParamOnRuntime may switch it to HVGA, and
     * loadPngIcon reads icons from whatever value it holds.
     */
    public static String ImageOnSDCard = ImageOnSDCardBase + "WVGA/";
    public static String SAVE_ROUTE = "saveroute.dat";
    public static String SAVE_JPG = "CameraNavi/";
    public static String EXPODATA = ".expodata/";
    public static String MAP_V = "map_v.dat";
    public static String CONFIG = "yaho";
    public static String HOME_POI = "home.dat";
    public static String RES_3D_50 = "res3d/";
    /**
     * 当前的搜索条件
     */
    public static SEARCHCONDITION m_Condition;
    public static int m_iFontSize = 0x000F000F;
    public static int m_iMapAreaStyle = 0;// 地区的风格
    public static int m_iMapDirection = 0;// 0=北方向上 1=车行方向上
    public static int m_iMapRoadStyle = 0;// 0=简单 1=丰富
    public static int m_iArrowStyle = 1;
    public static int m_iThemeMode;
    public static int m_iCatchRoadInfoNum = 0;
    public static wrapperROADINFO m_pCatchRoadInfo = new wrapperROADINFO();
    public static boolean m_bViewMap;
    /**
     * 记录选择的省份、地级市、主类<br>
     */
    public static int m_iProvinceListNum, m_iCityListNum, m_iMainClassList;
    /**
     * 一屏显示6条, 分别为：省份、地级市、主类、子类、查询Poi条件、Poi列表<br>
     * 每项显示内容对应的下标
     */
    public static int m_iLayoutNum;
    public static int m_iFocusListNum;
    /**
     * 第一中间点的位置
     */
    public static int m_iFirstMiddlePointPos = 1;
    /**
     * 字体实际采用字体大小
     */
    public static int FONT_BIG = (32);
    public static int FONT_NORMAL = (24);
    public static int FONT_SMALL = (16);
    public static int DIR_LEFT = 1;
    public static int DIR_RIGHT = 2;
    public static int DIR_UP = 3;
    public static int DIR_DOWN = 4;
    public static String[] m_NameFavorite, m_TownFavorite, m_CityFavorite;
    public static String[] m_NameMainClassList, m_NameSubClassList;
    public static int m_iFavoriteObjectNum;
    /**
     * Six slots matching the six display rows described above; each element is null until filled.
     */
    public static POI[] m_LayoutData = new POI[6];
    /**
     * 地址系列信息
     **/
    public static wrapperADMININFO m_pProvinceList = new wrapperADMININFO(), m_pCityList = new wrapperADMININFO();// 省份、城市列表
    public static wrapperCLASSINFO m_pMainClassList = new wrapperCLASSINFO(), m_pSubClassList = new wrapperCLASSINFO();// 查询大、中类信息
    public static wrapperOFTENINFO m_pFavorite = new wrapperOFTENINFO();// 常用地址列表
    public static wrapperPOINTOBJECT m_pFavoriteObject = new wrapperPOINTOBJECT();
    public static POI currentPoi = new POI();// 当前位置信息
    public static wrapperMAPVIEWOBJECT m_pMapViewObject = new wrapperMAPVIEWOBJECT();
    public static boolean m_bMapViewObject = false;
    public static int m_iWholeViewStyle = 0;// 全程预览方式, 0为平面预览, 1为3D预览
    public static ZOOMOBJECT m_ZoomObject = new ZOOMOBJECT();
    public static int m_iZoomRoadType = 3;
    public static wrapperMAPVIEWOBJECT m_pCrossViewObject = new wrapperMAPVIEWOBJECT();
    public static boolean m_bCrossViewObject;
    public static MAPINFO m_MapInfo = new MAPINFO();
    public static wrapperGUIDEPOST mGuidePost = new wrapperGUIDEPOST();
    public static int mGuidePostNum;
    public static boolean m_bGuidePost = true;
    public static boolean m_bZoomObject;
    public static wrapperAREAOBJECT mAreaObject = new wrapperAREAOBJECT();
    public static wrapperLINEOBJECT mLineObject = new wrapperLINEOBJECT();
    public static wrapperPATHOBJECT mPathObject = new wrapperPATHOBJECT();
    public static wrapperAREAOBJECT mArea2DObject = new wrapperAREAOBJECT();
    public static wrapperLINEOBJECT mLine2DObject = new wrapperLINEOBJECT();
    public static wrapperPOINT3D mPoint2DObject = new wrapperPOINT3D();
    public static wrapperPOINTOBJECT mPointObject = new wrapperPOINTOBJECT();
    public static wrapperPOINTOBJECT mFavoriteObject = new wrapperPOINTOBJECT();
    public static wrapperTRACKOBJECT mTrackObject = new wrapperTRACKOBJECT();
    public static wrapperARROWOBJECT mArrowObject = new wrapperARROWOBJECT();
    public static int m_iArrowObjectNum;
    /**
     * Six slots, all null at creation.
     */
    public static ROADINFO[] Destinations = new ROADINFO[6];
    public static float[] m_iDistance;
    public static float[] m_DisFavorite;
    public static int m_iAreaObjectNum;
    public static int m_iLineObjectNum;
    public static int m_iPathObjectNum;
    public static String curRoadName = "";
    public static int m_iPointObjectNum;
    public static int m_iCarMode;
    public static int distance;
    public static ROADNODE m_RoadNode = new ROADNODE();
    public static int m_iArea2DObjectNum;
    public static int m_iLine2DObjectNum;
    public static int m_iPoint2DObjectNum;
    public static NAVISOUND m_NaviSound = new NAVISOUND();
    public static byte[] m_szSoundBuffer = new byte[1024];
    public static int m_lAdminCode;
    public static int m_iAddressClassType;// 当前调用的地址搜索窗口下面的查询、显示的条件类别
    public static int m_iStreetPointClassType;// 记录从那个类型的查询界面转入小区里搜索
    public static int m_iSpellClassType;// 当前调用缩放地图查询界面，该界面保持原始的窗口大小
    public static int m_iTelClassType;// 同上，在电话界面电话地址搜索界面查询
    public static int m_iAroundClassType;// 记录从那个classList进入，然后进行搜索周边数据
    public static int m_iKeywordClassType;// 关键字界面第二次查询中需要保持当前的检索条件
    public static int m_iSubClassType;
    public static int m_iCrossNum;
    public static int m_iPoiListType;// Poi列表类型：快速地址、周边搜索、常用地址
    public static ROADNODE m_CrossNode;
    public static int m_iAutoBackCar;
    public static wrapperROADNODE m_pCrossInfo;
    public static int m_iTrackObjectNum;
    public static int m_iCursorX, m_iCursorY;
    public static int m_lCarPos3D, m_lCarPosDriver, m_lCarPosNorth;
    public static int m_lCarPosZoomRoadNorth,m_lCarPosZoomRoadDriver,m_lCarPosZoomRoad3D,m_lCarPosGuidePostNorth,m_lCarPosGuidePostDriver,m_lCarPosGuidePost3D;
    /**
     * Simulation phase codes 0, 1 and 2.
     */
    public static int SIMULATE_START = 0;
    public static int SIMULATE_ING = 1;
    public static int SIMULATE_END = 2;
    public static boolean isSimulate;
    public static boolean isSimulating;
    public static boolean isSimulatePause;
    public static String m_pPriviceNameList[], m_pPriviceSpellList[], m_pCityNameList[], m_pCitySpellList[];
    public static int m_iSpeedLimitNum;
    public static int m_lReferencePointLat;
    public static int m_lReferencePointLon;
    public static DEVICEINFO m_DeviceInfo = new DEVICEINFO();
    public static int m_iCameraType;
    public static int m_iCameraSpeedLimit;
    public static wrapperROADNODE m_pPathList;
    public static int m_iPathListNum;
    public static String[] m_pPathListItem;
    public static int m_iPOIListNum;
    public static String[] m_iPOINameList, m_iPOITownList, m_iPOICityList;
    public static wrapperPOI m_pPOIList;
    public static int m_iSubClassListNum;
    public static int m_lDistance;
    public static int m_iMoveMapMode;
    /**
     * Each entry must exist directly under NAVIDATA for isBaseResourceFilesExists to pass. The
     * names are literals rather than references to THEME50, TTSDATA, FONT, CONFIG and
     * ImageOnSDCardBase, so changing those fields does not change this list.
     */
    private static String[] BASE_RESOURCE_KEY_FILES = {
        ".ImageOnSDCard22",
        "Resource5.irf",
        "stht_gbk_unicode.stc",
        "Theme50.dat",
        "yaho",
    };
    /**
     * isBaseResourceFilesExists needs at least one of these subdirectories under the image base
     * directory.
     */
    private static final String[] IMAGE_DIR_NAMES = {
        "WVGA",
        "HVGA",
    };
    /**
     * Resolved under NAVIDATA + MAPDATA, for example "/sdcard/autonavidata50/mapdata/dbdata/china"
     * with the defaults.
     */
    private static String[] BASE_MAP_DATA_KEY_FILES = {
        "dbdata" + File.separator + "china",
        "dbdata" + File.separator + "idx"
    };
    static public int pendingLat, pendingLon;// 等待中的经纬度
    static public boolean mapIsMoved = false;
    static public boolean mapKeepMoving = false;
    /**
     * Values for naviStatus, which starts at the normal state 0.
     */
    static public int NAVI_STATUS_NORMAL = 0;
    static public int NAVI_STATUS_SIMULATE = 1;
    static public int NAVI_STATUS_NAVIGATE = 2;
    static public int NAVI_STATUS_VIEW = 3;
    static public int naviStatus = NAVI_STATUS_NORMAL;

    // 基本资源或地图数据缺失时才允许无数据进入地图
    static{
        // This block must stay below NAVIDATA, MAPDATA and the three key-file arrays, because
        // static initialisers run in text order and would otherwise see them as null. The flag
        // stays true only if it starts true and at least one file check fails; with every resource
        // file and both map data entries present it becomes false.
        sEnterMapWithoutData = sEnterMapWithoutData
            && (!isBaseResourceFilesExists() || !isBaseMapDataFilesExists());
    }
    public static int[] m_aSpeedLimit = new int[10];
    public static int m_iOneSafeIcon;
    public static int m_lNaviSafeDistance;
    public static byte[] m_szNaviSafeSound = new byte[200];
    public static boolean m_bMapCamera = false;//移动地图中是否进入电子眼
    public static boolean m_bCamera = false;// 设置为播放提示
    public static boolean m_bGotSafeData = false;// 判断是否已经获得取了数据
    public static boolean m_bSetAutoNaviSafe = true;
    public static boolean m_bPassCamera = false;// 是否通过电子眼
    public static int m_iLowEnergy;
    public static int m_iWeather;
    public static int m_iGuideStyle;
    public static int m_iAutoZoomFont;
    public static int m_iRealTrafficSetting;
    public static int m_iRole;
    public static int m_iScreenWakeLock;
    public static int m_iMapCameraX;
    public static int m_iMapCameraY;
    public static int m_iMapCameraType;
    public static int m_iMapEyeWidth;
    public static int m_iMapEyeHeight;
    public static boolean m_bPlayWavSound = false;;//判断是不是要播放WAV
    public static GPSDRINFO m_GpsDRInfo = new GPSDRINFO();
    public static int m_iPlayRoadBook;
    /**
     * Initial capacity 0 with an increment of 1, so the vector grows one slot per added element.
     */
    public static Vector<String> tempSoundText = new Vector<String>(0, 1);// 临时存放提示语音信息
    public static boolean isCallRinging = false;// 来电，电话响铃时，为true，否则，false
    /**
     * 语音状态：1正常模式，2静音模式，3轮廓语音模式
     */
    public static int m_iVoiceStatus;
    public static boolean NaviGuideTest = false;
    public static wrapperTRAFFICINFO m_pRTLineObject = new wrapperTRAFFICINFO();
    public static int m_iRTLineObjectNum = 0;
    public static boolean isRTLogin = false;
    public static boolean isDrawRtOn = false;

    //实现存储上面各种状态的xml文件
    public static SharedPreferences cache_Spell;
    public static SharedPreferences cache_Cross;
    public static SharedPreferences cache_DoorAddress;
    public static SharedPreferences cache_Keyword;
    public static SharedPreferences cache_Statu;
    //手机低内存xml
    public static SharedPreferences settings_LowMemory;
    public static String PREF = "KEY_CHECKEDITEM";
    public static String PREF_GPS = "GPS_CHECKEDITEM";
    public static String PREF_VOI = "VOICE_CHECKEDITEM";
    public static String PREF_AUTOBACKCAR = "AUTOBACKCAR_CHECKEDITEM";
    public static String PREF_CARMODE = "CARMODE_CHECKEDITEM";
    public static String PREF_LOWENERGY = "LOWENERGY_CHECKEDITEM";
    public static String PREF_WEATHER = "WEATHER_CHECKEDITEM";
    public static String PREF_REALTRAFFIC = "REALTRAFFIC_CHECKEDITEM";
    public static String PREF_ROLE = "ROLE_CHECKEDITEM";
    public static String PREF_FJTQH = "FJTQH_CHECKEDITEM";
    public static String PREF_DSP = "DSP_CHECKEDITEM";
    public static String PREF_WAKELOCK = "WAKELOCK_CHECKEDITEM";
    public static String PREF_MOVEMODE = "MOVEMODE_CHECKEDITEM";
    public static String PREF_ROADBOOK = "PLAYROADBOOK_CHECKEDITEM";
    public static String PREF_CUSTOMMAP = "CUSTOMMAP_CHECKDITEM";
    public static String PREF_ZOOMFONT = "ZOOMFONT_CHECKEDITEM";
    public static String PREF_Search = "SEARCH_TEXT";
    public static String PREF_REMIDN = "WHETHER_REMIND";
    public static String PREF_CONTINUE = "CONTINUE";
    public static String PREF_CACHE_STATUS = "CACHE_STATUS";
    public static POI poiInfo = new POI();
    public static int index_POI = 0;// POI数组中的下标值
    public static int index_List = 0;// 表项的下标值
    public static int flag_Favorite = 0;// 如果是跳转到主界面的,用于判断是联网搜索还是常用地址的设置
    public static int flag_SearchPoi = 0;// 联网查找界面的跳转标志
    public static int carType = 0;// 车辆类型
    public static boolean isFirstTimeZoom = true;
    public static ArrayList<Integer> d3Width = null;//一个存放所有3D图形宽度的队列
    public static int d3Count;
    public static boolean isOffsetRouteRePlanning = false;
    /**
     * 白天时段的起止小时
     */
    public static int DAY_RANGE[] = {5, 18};
    public static boolean isRoutePlanning = false;
    // mapicon图标起始和结束编号
    public static int MapIconFromId = 1;
    /**
     * Inclusive range, so MapIcon has 43 - 1 + 1 = 43 slots and index i holds icon number i + 1.
     */
    public static int MapIconEndId = 43;
    public static Bitmap MapIcon[] = new Bitmap[MapIconEndId - MapIconFromId + 1];
    public static boolean needPreDrawMap = true;//是否需要预绘制地图
    public static boolean isSearchingPoi = false;
    public static long DrawLineTime = 0;
    public static long DrawAreaTime = 0;
    public static long DrawPoiTime = 0;
    public static long PredrawLineTime = 0;
    public static long PredrawAreaTime = 0;
    public static long PredrawPoiTime = 0;
    public static long CombPtsinLineTime = 0;
    //是否使用native模式
    public static boolean useNativeMode = false;
    public static boolean antialias = true;
    public static int invalidate = 0;
    public static boolean Start = false;
    public static boolean pendingUserData = false;
    public static boolean debugMode = false;

    /**
     * With part-city data enabled, it reads the coordinates MEK_GetMapInfo reports and looks them
     * up with MEK_GetAdmincodeEx. A code below 10000 means no area. Otherwise the answer is the
     * negation of isDataExist.
     */
    public static boolean isNoneArea() {
        boolean bResult = false;
        if ( sPartCityMapDataEnabled ) {
            MapEngine.MEK_GetMapInfo(mapInfo);
            int code = MapEngine.MEK_GetAdmincodeEx(mapInfo.lLon, mapInfo.lLat);
            bResult = (code < 10000);
        } else {
            bResult = !isDataExist();
        }
        return bResult;
    }

    /**
     * Uses MEK_GetAdmincode, not the Ex variant used by isNoneArea, on freshly read map
     * coordinates.
     */
    public static boolean isDataExist() {
        MapEngine.MEK_GetMapInfo(mapInfo);
        int code = MapEngine.MEK_GetAdmincode(mapInfo.lLon, mapInfo.lLat);
        // A code below 10000 returns false without asking the engine for the area data flag.
        if ( code < 10000 ) {
            return false;
        }

        // Only a flag of exactly 1 counts as data present; any other value gives false.
        return (MapEngine.MEK_GetAreaDataFlag(code) == 1);
    }

    /**
     * 描述：检查基本资源文件是否存在。
     * @return 是否存在
     */
    public static boolean isBaseResourceFilesExists() {

        // The first missing key file returns false, so the image directories are checked only once
        // all five exist.
        for ( String file : BASE_RESOURCE_KEY_FILES ) {
            if ( !new File(NAVIDATA + file).exists() ) {
                return false;
            }
        }
        // The directory name is a literal, not ImageOnSDCardBase. The first existing subdirectory
        // in list order, WVGA then HVGA, returns true, and neither existing returns false.
        for ( String name : IMAGE_DIR_NAMES ) {
            if ( new File(NAVIDATA + ".ImageOnSDCard22" + File.separator + name).exists() ) {
                return true;
            }
        }
        return false;
    }

    /**
     * 描述：检查基本地图数据文件是否存在
     * @return 是否存在
     */
    public static boolean isBaseMapDataFilesExists() {
        // Both entries must exist; the first missing one returns false.
        for ( String file : BASE_MAP_DATA_KEY_FILES ) {
            if ( !new File(NAVIDATA + MAPDATA + file).exists() ) {
                return false;
            }
        }
        return true;
    }

    /**
     * 描述：载入png图标数据
     */
    public static void loadPngIcon() {
        // Loads "1.PNG" through "43.PNG", with an upper-case extension, from NAVIDATA +
        // ImageOnSDCard into MapIcon[0] to MapIcon[42]. ImageOnSDCard must already be settled,
        // which is why initScreenParamOnRuntime calls this last.
        int length = MapIconEndId - MapIconFromId + 1;
        for ( int i = 0; i < length; i++ ) {
            MapIcon[i] = Tool.loadImage(NAVIDATA + ImageOnSDCard + (MapIconFromId + i) + ".PNG");
        }
    }

    /**
     * Picks a bucket by pixel area, not by each side, so 800x480 and 480x800 land in the same
     * branch. The limits are 76800, 153600, 384000 and 409920 pixels. For example 480x800 = 384000
     * takes the third branch, and 540x960 = 518400 falls to the last. Every branch takes
     * TitleBarHeight from the argument and sets GDTitleBarHeight, the three font sizes and
     * EXPODATACHILD.
     */
    public static void initScreenParamOnRuntime(int width,int height,int titleHeight) {
        int pixel = width * height;
        if ( pixel <= 320 * 240){
            TitleBarHeight = titleHeight;
            GDTitleBarHeight = 33;
            // The icon directory switches only if it exists on storage; otherwise ImageOnSDCard
            // keeps its previous value.
            if (new File(NAVIDATA+ ImageOnSDCardBase+"HVGA/").exists()) {
                ImageOnSDCard = ImageOnSDCardBase+"HVGA/";
            }
            FONT_BIG = (16);
            FONT_NORMAL = (12);
            FONT_SMALL = (8);
            EXPODATACHILD = EXPODATA+"240320/";
        } else if ( pixel <= 480 * 320 ) {
            TitleBarHeight = titleHeight;
            GDTitleBarHeight = 40;
            if (new File(NAVIDATA+ ImageOnSDCardBase+"HVGA/").exists()) {
                ImageOnSDCard = ImageOnSDCardBase+"HVGA/";
            }
            FONT_BIG = (20);
            FONT_NORMAL = (16);
            FONT_SMALL = (12);
            EXPODATACHILD = EXPODATA+"320480/";
        } else if ( pixel <= 480 * 800 ) {
            TitleBarHeight = titleHeight;
            GDTitleBarHeight = 60;
            if (new File(NAVIDATA+ ImageOnSDCardBase+"WVGA/").exists()) {
                ImageOnSDCard = ImageOnSDCardBase+"WVGA/";
            }
            FONT_BIG = (32);
            FONT_NORMAL = (24);
            FONT_SMALL = (16);
            EXPODATACHILD = EXPODATA+"480800/";
        } else if ( pixel <= 480 * 854 ) {
            TitleBarHeight = titleHeight;
            GDTitleBarHeight = 60;
            if (new File(NAVIDATA+ ImageOnSDCardBase+"WVGA/").exists()) {
                ImageOnSDCard = ImageOnSDCardBase+"WVGA/";
            }
            FONT_BIG = (32);
            FONT_NORMAL = (24);
            FONT_SMALL = (16);
            EXPODATACHILD = EXPODATA+"480800/";
        } else {
            TitleBarHeight = titleHeight;
            GDTitleBarHeight = 60;
            // The largest bucket sets WVGA without checking that the directory exists.
            ImageOnSDCard = ImageOnSDCardBase+"WVGA/";
            FONT_BIG = (32);
            FONT_NORMAL = (24);
            FONT_SMALL = (16);
            EXPODATACHILD = EXPODATA+"480800/";
        }

        // Stores the size in the order given, with no swap to portrait. MapWidth, ViewWidth,
        // ZoomWidth and their heights are not recomputed here; they change only when
        // screenSizeSwap runs.
        SCREENWIDTH = width;
        SCREENHEIGHT = height;

        ScreenWidth = SCREENWIDTH;
        ScreenHeight = SCREENHEIGHT;
        // Runs after ImageOnSDCard is chosen, so the icons come from the resolution directory
        // selected above.
        loadPngIcon();
    }

}
