/*
 * Keeps one shared route state on top of a navigation engine. Up to seven journey points are
 * mirrored locally, with slot 0 as start, slot 6 as goal and slots 1 to 5 as vias. These points
 * are pushed into the engine and a single-type or multi-route calculation is started. Afterwards
 * up to four engine guide routes are read back into RouteItem entries, routes with matching road
 * coordinates are merged, and the rest are ordered by travel time. The deviation and route-result
 * handlers are registered in the constructor and removed by release, which destroy calls;
 * postRouteResult hands results to the main looper. routeState tells deleteRoute whether to abort
 * a running calculation or tear down guidance, and the cached point list and administrative-code
 * lists are handed out as live references.
 */
package com.autonavi.xmgd.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.autonavi.xm.navigation.engine.INaviBL;
import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xm.navigation.engine.dto.GDetourRoadInfo;
import com.autonavi.xm.navigation.engine.dto.GGuideRoadList;
import com.autonavi.xm.navigation.engine.dto.GGuideRouteInfo;
import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GManeuverTextList;
import com.autonavi.xm.navigation.engine.dto.GPathStatisticList;
import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.dto.GRouteErrorInfo;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GGuideFlags;
import com.autonavi.xm.navigation.engine.enumconst.GJourneyPointType;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GRouteCityType;
import com.autonavi.xm.navigation.engine.enumconst.GRouteOption;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.asdl.AsdlManager;
import com.autonavi.xmgd.controls.ControlsCleaner;
import com.autonavi.xmgd.controls.RouteItem;
import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;
import com.autonavi.xmgd.logic.DestPushLogic;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.routecache.RouteCacheManager;
import com.autonavi.xmgd.analytics.UTTool;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RouteManager {
    /**
     * Singleton set by init and cleared by destroy; getInstance and reload return null before init
     * or after destroy.
     */
    private static RouteManager instance;

    INaviBL naviEngine;
    Context context;
    /**
     * Engine handle of the route treated as current; 0 means no route, as hasGuideRoute tests.
     * fetchGuideRoutes sets it to the engine's first route, changeGuideRoute replaces it, and
     * deleteRoute resets it to 0.
     */
    int guideRouteHandle;

    /**
     * startMultiRouteCalc sets START. While it is START, resetRouteState refuses and deleteRoute
     * aborts the calculation instead of clearing points. postResultIfEnded posts only when the
     * state is END.
     */
    private CalcState routeState = CalcState.UNKNOWN;                            // 用于记录路线状态
    private INaviBL.IDeviateCallback deviateCallback;
    private INaviBL.IRouteResultCallback routeResultCallback;

    /**
     * Used to run result delivery on the main thread. release sets it to null, and postRouteResult
     * checks for that.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Filled through addResultListener, which skips null and duplicates.
     */
    List<RouteStatusListener> resultListeners = new ArrayList<RouteStatusListener>();

    /**
     * Each listener is told the StopGuide status whenever deleteRoute tears down guidance.
     */
    private List<StatusListener> stopListeners = new ArrayList<StatusListener>();
    /**
     * Filled by fetchGuideRoutes in step with guideRouteHandles; both hold guideRouteCount
     * entries, at most 4.
     */
    private GGuideRouteInfo[] guideRouteInfos;
    private int guideRouteCount;
    // 缓存的有效点的个数
    private int validPointCount = 0;
    /**
     * Fixed layout: index 0 start, 1 to 5 vias, 6 goal. Entries may be null, and
     * refreshJourneyPoints can leave gaps between vias.
     */
    PoiInfo[] journeyPoints = new PoiInfo[7];
    // 当前非空路点的缓存
    private ArrayList<PoiInfo> cachedPoints = new ArrayList<PoiInfo>();
    // 缺少数据、部分缺失的行政区划代码列表
    private List<Integer> adCodesNoData = new ArrayList<Integer>();
    /**
     * Administrative codes reported with data status 1 for the main route city list; status 0 goes
     * to adCodesNoData.
     */
    private List<Integer> adCodesPartial = new ArrayList<Integer>();
    /**
     * Same split as the two lists above, but filled from the related-city list by
     * loadRelatedNoDataAdCodes.
     */
    private List<Integer> relatedAdCodesNoData = new ArrayList<Integer>();
    private List<Integer> relatedAdCodesPartial = new ArrayList<Integer>();
    GStatus naviStatus;
    GCalRouteType calRouteType;
    /**
     * Copy of the engine route handles from fetchGuideRoutes; a 0 entry is skipped by
     * loadAllRoutes.
     */
    int[] guideRouteHandles;
    /**
     * Rebuilt from scratch by loadAllRoutes and shrunk in place by filterRoutes. It is null until
     * loadAllRoutes first runs, and startGuide iterates it.
     */
    ArrayList<RouteItem> routeList;

    /**
     * @describe 彻底关闭导航调用
     */
    private void release() {
        // Removes the same handler objects the constructor registered, so the engine stops calling
        // into this instance.
        this.naviEngine.removeDeviateCallback(deviateCallback);
        this.naviEngine.removeRouteResultCallback(routeResultCallback);
        mainHandler.removeCallbacksAndMessages(null);
        // After this, postRouteResult logs and returns instead of posting to a dead instance.
        mainHandler = null;
        resultListeners.clear();
        stopListeners.clear();
    }

    /**
     * Asks the engine for up to four route handles into fixed four-slot arrays and takes the count
     * from size[0], capped at 4. For example, a reported size of 6 gives a count of 4, while 2
     * reads only handle[0] and handle[1]. The current handle is always taken from handle[0]. If
     * the engine writes nothing there, it keeps Java's default 0, and hasGuideRoute then reports
     * false.
     */
    void fetchGuideRoutes() {
        int[] size = new int[4];
        int[] handle = new int[4];
        naviEngine.GDBL_GetGuideRouteList(handle, 4, size);
        Tool.LOG_D("autonavi70_hmi", "[RouteManager] GDBL_GetGuideRouteList size:" + size[0]);
        guideRouteCount = Math.min(4, size[0]);
        guideRouteHandles = new int[guideRouteCount];
        guideRouteInfos = new GGuideRouteInfo[guideRouteCount];
        guideRouteHandle = handle[0];
        for (int i = 0; i < guideRouteCount; i++) {
            guideRouteHandles[i] = handle[i];
            GGuideRouteInfo[] pInfo = new GGuideRouteInfo[1];
            // Each route's info is fetched separately through a one-element out array; the entry
            // stays null if the engine does not fill it.
            naviEngine.GDBL_GetGuideRouteInfo(guideRouteHandles[i], pInfo);
            guideRouteInfos[i] = pInfo[0];
            Tool.LOG_D("autonavi70_hmi", "[RouteManager] phGuideRoute :" + guideRouteHandles[i]);
        }
    }

    /**
     * @param bRelated 是否是相关城市
     * @describe 获取路线错误信息，返回可用条目数
     */
    private int generateRouteErrorInfo(GRouteErrorInfo[] errorInfo, boolean bRelated) {
        // Picks the main or related city list, lets the engine fill errorInfo[0], and returns how
        // many entries can be indexed. That is the minimum of nNumberOfList and both array
        // lengths. For example, nNumberOfList 5, 4 codes and 6 statuses give 4. The result is 0
        // when the info or either array is null, which callers rely on to skip their loops.
        GRouteCityType chkType;
        if (bRelated) {
            chkType = GRouteCityType.G_ROUTERELATEDCITYLIST;
        } else {
            chkType = GRouteCityType.G_ROUTECITYLIST;
        }
        naviEngine.GDBL_GetRouteErrorInfo(errorInfo, chkType);
        int maxSize = 0;
        if (errorInfo[0] != null && errorInfo[0].pAdminCodeList != null
                && errorInfo[0].pnDataStatus != null) {
            maxSize = Math.min(errorInfo[0].nNumberOfList, errorInfo[0].pAdminCodeList.length);
            maxSize = Math.min(maxSize, errorInfo[0].pnDataStatus.length);
            if (Tool.LOG) {
                Tool.LOG_D("autonavi70_hmi", "RouteManager  pAdminCodeList : "
                        + errorInfo[0].pAdminCodeList.length);
                Tool.LOG_D("autonavi70_hmi", "RouteManager  pnDataStatus : "
                        + errorInfo[0].pnDataStatus.length);
                Tool.LOG_D("autonavi70_hmi", "RouteManager  nNumberOfList : "
                        + errorInfo[0].nNumberOfList);
            }
            if (Tool.LOG) {
                for (int i = 0; i < maxSize; i++) {
                    Tool.LOG_D("autonavi70_hmi", "RouteManager generateRouteErrorInfo : " + i
                            + ",status :" + errorInfo[0].pnDataStatus[i] + ",adCode:"
                            + errorInfo[0].pAdminCodeList[i]);
                }
            }
        } else {
            if (Tool.LOG)
                Tool.LOG_D("autonavi70_hmi", "RouteManager  pAdminCodeList is null");
        }

        return maxSize;
    }

    /**
     * Compares every pair of routes point by point over route i's road count, using lat and lon
     * equality. When route j matches, the engine route j is deleted, j's first rule is appended to
     * i's ruleList, and j is dropped. For example, with A, B and C where B equals A, the list
     * becomes A and C, and A's rules become ruleA and ruleB. The survivors are then ordered by
     * sortRoutesByTime.
     */
    void filterRoutes() {
        if (Tool.LOG) {
            Tool.LOG_D("autonavi.chz", "【filtrateOfRoutes】 ");
        }
        // 筛选所有的路线
        for (int i = 0; i < routeList.size(); i++) {
            for (int j = i + 1; j < routeList.size(); j++) {
                boolean checkRouteList = true;

                // The match is judged only over the first nNumberOfRoad entries of route i; any
                // extra roads in route j are not compared.
                for (int g = 0; g < routeList.get(i).roadList.nNumberOfRoad; g++) {
                    if (routeList.get(i).roadList.pGuideRoadInfo[g].lLat == routeList.get(j).roadList.pGuideRoadInfo[g].lLat
                            &&

                            routeList.get(i).roadList.pGuideRoadInfo[g].lLon == routeList
                            .get(j).roadList.pGuideRoadInfo[g].lLon) {
                        continue;
                    } else {
                        checkRouteList = false;
                        break;
                    }
                }
                if (checkRouteList) {
                    // Frees the duplicate in the engine before the local item is dropped, so its
                    // handle is not used afterwards.
                    naviEngine.GDBL_DelRoute(routeList.get(j).guideRouteHandle);
                    routeList.get(i).ruleList.add(routeList.get(j).ruleList.get(0));
                    routeList.remove(j);
                    // remove shifts the next route into index j, so j is stepped back to test that
                    // route too.
                    j--;
                }
            }

        }
        sortRoutesByTime();
        if (Tool.LOG) {
            Tool.LOG_D("autonavi.chz", "time end = " + System.currentTimeMillis());
        }
    }

    /**
     * Builds a fresh RouteItem per non-zero handle, with the rule set by position. Index 0 is
     * recommended, 1 highway, 2 economy and 3 shortest, stored as enum ordinals. Because
     * getGuideRoadList switches the engine's current route, the engine ends on the last loaded
     * route, while guideRouteHandle keeps its value.
     */
    void loadAllRoutes() {
        if (Tool.LOG) {
            Tool.LOG_D("autonavi.chz", "【getAllRouteList】time start = " + System.currentTimeMillis());
        }
        routeList = new ArrayList<RouteItem>();
        if (guideRouteHandles != null) {
            for (int i = 0; i < guideRouteCount; i++) {
                if (guideRouteHandles[i] != 0) {
                    RouteItem mWholeRouteInfo = new RouteItem();
                    if (Tool.LOG) {
                        Tool.LOG_D("autonavi.chz", "mhGuideRoutes[i] = " + guideRouteHandles[i]);
                    }
                    mWholeRouteInfo.guideRouteHandle = guideRouteHandles[i];
                    // 为策略赋值
                    if (0 == i) {
                        mWholeRouteInfo.routeRule = GRouteOption.GROUTE_OPTION_RECOMMAND
                                .ordinal();
                    } else if (1 == i) {
                        mWholeRouteInfo.routeRule = GRouteOption.GROUTE_OPTION_HIGHWAY.ordinal();
                    } else if (2 == i) {
                        mWholeRouteInfo.routeRule = GRouteOption.GROUTE_OPTION_ECONOMY.ordinal();
                    } else if (3 == i) {
                        mWholeRouteInfo.routeRule = GRouteOption.GROUTE_OPTION_SHORTEST.ordinal();
                    }
                    if (Tool.LOG) {
                        Tool.LOG_D("autonavi.chz", "wholeRouteInfo.RoutesRule = "
                                + mWholeRouteInfo.routeRule);
                    }
                    // 获取道路列表
                    mWholeRouteInfo.roadList = getGuideRoadList(guideRouteHandles[i], false);
                    // 路线的目的地
                    mWholeRouteInfo.poi = journeyPoints[6];
                    // 为时长和距离赋值
                    mWholeRouteInfo.pathStatistic = getPathStatistic(guideRouteHandles[i]);
                    // 获取导航路线信息
                    GGuideRouteInfo pInfo[] = new GGuideRouteInfo[1];
                    // If this call fails, guideRouteInfo and ruleList stay unset for the item, but
                    // it is still added.
                    if (naviEngine.GDBL_GetGuideRouteInfo(guideRouteHandles[i], pInfo) == GStatus.GD_ERR_OK) {
                        mWholeRouteInfo.guideRouteInfo = pInfo[0];
                        List<Integer> adcodeList = new ArrayList<Integer>();
                        // The seventh nRule entry becomes the single starting element of ruleList;
                        // filterRoutes later appends the rules of merged duplicates to it.
                        int rule = pInfo[0].nRule[6];
                        if (Tool.LOG) {
                            Tool.LOG_D("autonavi.chz", "【getAllRouteList】rule =" + rule);
                        }
                        adcodeList.add(rule);

                        mWholeRouteInfo.ruleList = adcodeList;
                    }
                    routeList.add(mWholeRouteInfo);
                }
            }
        }
    }

    /**
     * Reads the engine's seven journey points and acts only when a start exists. It converts them
     * with the system language and copies start and goal as they are. A via is kept only when its
     * Coord is non-null with x and y both above 0. Vias stay in their engine slot rather than
     * being packed, so valid slots 1 and 3 give a count of 2 with slot 2 null.
     */
    void refreshJourneyPoints() {
        GPoi pois[] = new GPoi[7];
        naviEngine.GDBL_GetCurrentJourneyPoint(pois);
        if (pois[0] != null) {
            PoiInfo pPoiInfo[] = new PoiInfo[7];
            for (int i = 0; i < pois.length; i++) {
                GPoi gPoi = pois[i];
                if (gPoi != null) {
                    pPoiInfo[i] = PoiInfo.fromGPoi(gPoi, Tool.getSystemLanguage(context));
                    if (Tool.LOG) {
                        Tool.LOG_D("autonavi70_hmi", "[RouteManager] GetCurrentJourneyPoint [" + i
                                + "]" + "x:" + gPoi.Coord.x + " y:" + gPoi.Coord.y);
                    }
                }
            }
            journeyPoints[0] = pPoiInfo[0];
            journeyPoints[6] = pPoiInfo[6];
            // The count is rebuilt from zero so stale vias from an earlier journey do not inflate
            // it.
            validPointCount = 0;
            for (int i = 1; i <= 5; i++) {
                // Each via slot is cleared first, so a via the engine no longer reports does not
                // survive locally.
                journeyPoints[i] = null;
                // 当路点不为空并且坐标有效的时候引擎才算有效
                if (pPoiInfo[i] != null && pPoiInfo[i].Coord != null && pPoiInfo[i].Coord.x > 0
                        && pPoiInfo[i].Coord.y > 0) {
                    journeyPoints[i] = pPoiInfo[i];
                    validPointCount++;
                }
            }
        }

    }

    /**
     * Delivers results on the main looper through a PostResultRunnable holding this instance. It
     * does nothing once release has cleared the handler.
     */
    void postRouteResult() {
        if (mainHandler == null) {
            Tool.LOG_D("autonavi70_hmi", "[RouteManager] postRouteResult fail, as mMainHandler is null!");
            return;
        }
        mainHandler.post(new PostResultRunnable(this));
    }

    /**
     * Sends a NAV_YAW analytics event with the current car coordinates. Each coordinate is divided
     * by 1000000 as a float and formatted by Tool.locationFormat; duration is always "0".
     */
    void reportNavYaw() {
        GCarInfo carInfo = NaviLogic.shareInstance().getCarInfo();

        Tool.LOG_D("sdf", "[DrivingRecordLogic] UTNav_End : x = " + carInfo.Coord.x + " , y = "
                + carInfo.Coord.y);
        HashMap<String, String> mapPairs = new HashMap<String, String>();
        mapPairs.put("duration", 0 + "");

        mapPairs.put("yawpointX",
                Tool.locationFormat((float) carInfo.Coord.x / 1000000));
        mapPairs.put("yawpointY",
                Tool.locationFormat((float) carInfo.Coord.y / 1000000));

        UTTool.getInstance().sendCustomEvent("NAV_YAW", mapPairs);
    }

    /**
     * Thin wrapper around the engine call that adds debug logging and returns the engine status
     * unchanged.
     */
    private GStatus addJourneyPoint(GJourneyPointType eType, GPoi pPOI) {
        GStatus iResult = naviEngine.GDBL_AddJourneyPoint(eType, pPOI);
        if (Tool.LOG) {
            Tool.LOG_D("autonavi70_hmi", "RouteManager addJourneyPoint eType :" + eType
                    + ",pPOI = " + (pPOI == null ? " null " : pPOI.Coord.x + "," + pPOI.Coord.y + ","
                            + pPOI.szName) + ",result: " + iResult);
        }
        return iResult;
    }

    /**
     * The handlers are kept in fields so release can pass the exact same objects to the remove
     * calls.
     */
    private RouteManager(INaviBL naviEngine, Context context) {
        this.naviEngine = naviEngine;
        this.context = context;
        deviateCallback = new DeviateHandler(this);
        routeResultCallback = new RouteResultHandler(this);
        this.naviEngine.addDeviateCallback(deviateCallback);
        this.naviEngine.addRouteResultCallback(routeResultCallback);
    }

    /**
     * Only the first call builds the instance; later calls ignore their arguments and return the
     * existing one.
     */
    public static RouteManager init(INaviBL naviEngine, Context context) {
        if (instance == null) {
            instance = new RouteManager(naviEngine, context);
        }
        return instance;
    }

    public static RouteManager getInstance() {
        return instance;
    }

    /**
     * Fetches the calculated routes from the engine again and returns the instance.
     */
    public static RouteManager reload() {
        // Re-reads the handles, then rebuilds routeList; the order matters because loadAllRoutes
        // walks guideRouteHandles.
        if (instance != null) {
            instance.fetchGuideRoutes();
            instance.loadAllRoutes();
        }
        return instance;
    }

    /**
     * release runs before the reference is dropped, so the engine callbacks are removed; a later
     * init builds a new instance with fresh registrations.
     */
    public static void destroy() {
        if (instance != null) {
            instance.release();
        }
        instance = null;
    }

    /**
     * Null point or null engine returns FAILED. Otherwise it stops any demo and runs deleteRoute,
     * which either aborts a running calculation or clears all points. It then makes poiInfo the
     * only goal with no vias and starts a multi-route calculation only if the engine accepted the
     * goal.
     */
    public GStatus startNavigationTo(PoiInfo poiInfo) {
        GStatus result = GStatus.GD_ERR_FAILED;
        if (naviEngine != null && poiInfo != null) {
            naviEngine.GDBL_StopDemo();
            deleteRoute();
            journeyPoints[6] = poiInfo;
            validPointCount = 0;
            result = naviEngine.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_GOAL, poiInfo);
            // The cache is rebuilt even when the goal was rejected, so cachedPoints keeps matching
            // journeyPoints.
            restoreLastCachePoints();
            if (result == GStatus.GD_ERR_OK) {
                result = startMultiRouteCalc();
            }
        }
        return result;
    }

    /**
     * Null gives NO_DATA. Otherwise slot 0 and the cache are updated before the engine call, so
     * the local start changes even if the engine rejects it.
     */
    public GStatus addStart(PoiInfo pPOI) {
        Tool.LOG_D("autonavi.chz", "[RouteManager] [addStart] " + pPOI);
        GStatus iResult;
        if (null == pPOI) {
            iResult = GStatus.GD_ERR_NO_DATA;
        } else {
            if (pPOI != null) {
                Tool.LOG_D("autonavi.chz", "[RouteManager] [addStart]"
                        + "Coord: " + pPOI.Coord + ","
                        + "stPoiId:" + pPOI.stPoiId + ","
                        + "lAdminCode:" + pPOI.lAdminCode);
            }
            journeyPoints[0] = pPOI;
            restoreLastCachePoints();
            iResult = naviEngine.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_START, pPOI);
        }
        return iResult;
    }

    /**
     * Clears all slots, then maps the list by position. The last item becomes the goal, the first
     * the start, and items 1 to 5 become VIA1 to VIA5 in order. The returned status is OK unless a
     * call failed, in which case it is the last failing status.
     */
    public GStatus setRoutePoints(List<PoiInfo> points) {
        GStatus iResult;
        if (points == null || points.size() == 0) {
            iResult = GStatus.GD_ERR_NO_DATA;
        } else {
            iResult = GStatus.GD_ERR_FAILED;
            GStatus temp = GStatus.GD_ERR_OK;
            for (int i = 0; i < journeyPoints.length; i++) {
                journeyPoints[i] = null;
            }

            GStatus eResult = addJourneyPoint(GJourneyPointType.GJOURNEY_GOAL,
                    points.get(points.size() - 1));
            // The goal is stored locally whether or not the engine accepted it; the other points
            // follow the same pattern.
            journeyPoints[journeyPoints.length - 1] = points.get(points.size() - 1);

            // temp is always OK, so this keeps OK on success and otherwise takes the goal's error.
            iResult = eResult == GStatus.GD_ERR_OK ? temp : eResult;
            if (points.size() > 1) {
                eResult = addJourneyPoint(GJourneyPointType.GJOURNEY_START, points.get(0));
                journeyPoints[0] = points.get(0);
                iResult = eResult == GStatus.GD_ERR_OK ? iResult : eResult;
            }

            if (points.size() > 2) {
                eResult = addJourneyPoint(GJourneyPointType.GJOURNEY_VIA1, points.get(1));
                journeyPoints[1] = points.get(1);
                iResult = eResult == GStatus.GD_ERR_OK ? iResult : eResult;
            }

            if (points.size() > 3) {
                eResult = addJourneyPoint(GJourneyPointType.GJOURNEY_VIA2, points.get(2));
                journeyPoints[2] = points.get(2);
                iResult = eResult == GStatus.GD_ERR_OK ? iResult : eResult;
            }

            if (points.size() > 4) {
                eResult = addJourneyPoint(GJourneyPointType.GJOURNEY_VIA3, points.get(3));
                journeyPoints[3] = points.get(3);
                iResult = eResult == GStatus.GD_ERR_OK ? iResult : eResult;
            }

            if (points.size() > 5) {
                eResult = addJourneyPoint(GJourneyPointType.GJOURNEY_VIA4, points.get(4));
                journeyPoints[4] = points.get(4);
                iResult = eResult == GStatus.GD_ERR_OK ? iResult : eResult;
            }

            if (points.size() > 6) {
                eResult = addJourneyPoint(GJourneyPointType.GJOURNEY_VIA5, points.get(5));
                journeyPoints[5] = points.get(5);
                iResult = eResult == GStatus.GD_ERR_OK ? iResult : eResult;
            }
            // The via count is the list size minus start and goal, held within 0 and 5. With 4
            // points it is 2, with 1 point it is max(0, -1) = 0, and with 9 points it is 5. In
            // that last case points 6 and 7 are never sent, since the goal is point 8.
            validPointCount = Math.max(0, Math.min(points.size() - 2, 5));
            restoreLastCachePoints();
        }
        return iResult;
    }

    /**
     * Packs the array by dropping nulls, then delegates to setRoutePoints, so a null in the middle
     * moves later points forward. A null or empty array gives FAILED, while an array holding only
     * nulls reaches setRoutePoints empty and gives NO_DATA.
     */
    public GStatus setRoutePointArray(PoiInfo[] points) {
        GStatus iResult;
        if (points == null || points.length == 0) {
            iResult = GStatus.GD_ERR_FAILED;
        } else {
            List<PoiInfo> nliStations = new ArrayList<PoiInfo>();

            for (int i = 0; i < points.length; i++) {
                if (points[i] != null) {
                    nliStations.add(points[i]);
                }
            }

            iResult = setRoutePoints(nliStations);
        }
        return iResult;
    }

    /**
     * Null and already-registered listeners are ignored, so each listener is notified at most once
     * per stop.
     */
    public void addStopListener(StatusListener listener) {
        if (listener != null && !stopListeners.contains(listener)) {
            stopListeners.add(listener);
        }
    }

    public void removeStopListener(StatusListener listener) {
        if (listener != null && stopListeners.contains(listener)) {
            stopListeners.remove(listener);
        }
    }

    /**
     * Same rule as the stop listeners: null and duplicates are skipped.
     */
    public void addResultListener(RouteStatusListener listener) {
        if (listener != null && !resultListeners.contains(listener)) {
            resultListeners.add(listener);
        }
    }

    public void removeResultListener(RouteStatusListener listener) {
        if (listener != null && resultListeners.contains(listener)) {
            resultListeners.remove(listener);
        }
    }

    public boolean hasGuideRoute() {
        return guideRouteHandle != 0;
    }

    /**
     * The two boolean flags are passed to the engine unchanged; any non-OK status returns null
     * rather than a partial list.
     */
    public GPathStatisticList getPathStatistic(int nGuideRouteHandle) {
        GPathStatisticList[] ppathStatList = new GPathStatisticList[1];
        GStatus iResult = naviEngine.GDBL_GetPathStatisticInfo(nGuideRouteHandle, true, false,
                ppathStatList);

        if (iResult != GStatus.GD_ERR_OK)
            return null;

        return ppathStatList[0];
    }

    void setRouteState(CalcState state) {
        routeState = state;
    }

    /**
     * Returns false and leaves the state alone while a calculation is in START; any other state
     * becomes UNKNOWN and returns true.
     */
    public boolean resetRouteState() {
        if (routeState != CalcState.START) {
            setRouteState(CalcState.UNKNOWN);
            return true;
        }
        return false;
    }

    /**
     * Posts the result only when the state is END and reports whether it did.
     */
    public boolean postResultIfEnded() {
        if (routeState == CalcState.END) {
            postRouteResult();
            return true;
        }
        return false;
    }

    /**
     * Makes hGuideRoute the engine's current route before reading its roads, ignoring that
     * switch's status; the guideRouteHandle field is not updated. A non-OK read returns null.
     */
    public GGuideRoadList getGuideRoadList(int hGuideRoute, boolean bIsRelatedCity) {
        GGuideRoadList[] ppRoadList = new GGuideRoadList[1];
        naviEngine.GDBL_ChangeGuideRoute(hGuideRoute);
        GStatus iStatus = naviEngine.GDBL_GetGuideRoadList(hGuideRoute, bIsRelatedCity, ppRoadList);
        if (iStatus != GStatus.GD_ERR_OK) {
            return null;
        }

        return ppRoadList[0];
    }

    public GGuideRoadList getCurrentGuideRoadList(boolean bIsRelatedCity) {
        return getGuideRoadList(guideRouteHandle, bIsRelatedCity);
    }

    public GGuideRoadList getCurrentRoadList() {
        return getGuideRoadList(guideRouteHandle, false);
    }

    public GPathStatisticList getCurrentPathStatistic() {
        return getPathStatistic(guideRouteHandle);
    }

    public GManeuverInfo getManeuverInfo() {
        GManeuverInfo[] pInfo = new GManeuverInfo[1];
        GStatus status = naviEngine.GDBL_GetManeuverInfo(pInfo);
        if (status != GStatus.GD_ERR_OK) {
            return null;
        }

        return pInfo[0];
    }

    public GStatus getManeuverTextList(int hGuideRoute, GManeuverTextList[] ppTextList) {
        if (Tool.LOG) {
            Tool.LOG_D("autonavi.chz", "【getManeuverTextList】 hGuideRoute = " + hGuideRoute);
        }
        return naviEngine.GDBL_GetManeuverTextList(hGuideRoute, ppTextList);
    }

    public int getGuideRouteHandle() {
        return guideRouteHandle;
    }

    /**
     * The field follows the requested handle for every status except IN_PROCESS, including other
     * error codes.
     */
    public GStatus changeGuideRoute(int hGuideRoute) {
        GStatus status = naviEngine.GDBL_ChangeGuideRoute(hGuideRoute);
        if (status != GStatus.GD_ERR_IN_PROCESS) {
            guideRouteHandle = hGuideRoute;
        }
        return status;
    }

    /**
     * Null gives FAILED. A destination with the same x and y as the current start clears the start
     * slot and returns FAILED without adding a goal. Otherwise it stores the goal, sends it to the
     * engine and rebuilds the cache.
     */
    public GStatus addDest(PoiInfo dest) {
        if (Tool.LOG) {
            Tool.LOG_D("autonavi.chz", "[addDest(UIPoi pPOI)]" + dest);
        }
        GStatus status;
        if (dest == null) {
            status = GStatus.GD_ERR_FAILED;
        } else if (journeyPoints[0] != null
                && journeyPoints[0].Coord.x == dest.Coord.x
                && journeyPoints[0].Coord.y == dest.Coord.y) {
            journeyPoints[0] = null;
            status = GStatus.GD_ERR_FAILED;
        } else {
            journeyPoints[6] = dest;
            status = naviEngine.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_GOAL, dest);
            restoreLastCachePoints();
        }
        return status;
    }

    public GStatus removeRoute(int hGuideRoute) {
        return naviEngine.GDBL_RemoveRoute(hGuideRoute);
    }

    public GStatus addRoute(int hGuideRoute) {
        return naviEngine.GDBL_AddRoute(hGuideRoute);
    }

    public GStatus addDetourRoad(GDetourRoadInfo roadInfo) {
        return naviEngine.GDBL_AddDetourRoad(roadInfo);
    }

    public GStatus addAvoidMainRoad(int nProcessFlag, int nSearchRadius, int nNumOfSearchInRoad) {
        return naviEngine.GDBL_AddAvoidMainRoad(nProcessFlag, nSearchRadius, nNumOfSearchInRoad);
    }

    /**
     * Reads the engine's points and finds the last via slot, counting from 1, before the first one
     * with x equal to 0. With vias in slots 1 and 2 and slot 3 empty, iCurIndex is 2 and the point
     * goes to valueOf(3). All five slots filled gives NO_SPACE. A failed read gives FAILED.
     * Neither journeyPoints nor validPointCount is changed.
     */
    public GStatus addViaPoint(GPoi pStartPOI) {
        GStatus status;
        GPoi[] ppListPOI = new GPoi[7];
        status = naviEngine.GDBL_GetJourneyPoint(ppListPOI);
        if (status == GStatus.GD_ERR_OK) {
            int iCurIndex = 0;
            for (int i = 1; i < 6; i++) {
                if (ppListPOI[i].Coord.x == 0) {
                    break;
                }

                iCurIndex = i;
            }

            if (iCurIndex == 5) {
                return GStatus.GD_ERR_NO_SPACE;
            }

            return addJourneyPoint(GJourneyPointType.valueOf(iCurIndex + 1), pStartPOI);
        } else {
            return GStatus.GD_ERR_FAILED;
        }
    }

    /**
     * Needs a local start and goal, otherwise returns FAILED. It re-sends start, goal and VIA1
     * through VIA n from slots 1 to n, where n is validPointCount, ignoring each call's status; a
     * count outside 0 to 5 sends no points. It then starts a calculation of the given type and
     * returns OK whatever that start call returns.
     */
    public GStatus calculateRoute(GCalRouteType eType) {
        if (Tool.LOG) {
            Tool.LOG_D("autonavi.chz", "[reCalRoute]");
        }
        GStatus calResult;
        if (journeyPoints[0] == null || journeyPoints[6] == null) {
            calResult = GStatus.GD_ERR_FAILED;
        } else {
            if (validPointCount == 0) {
                naviEngine.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_START, journeyPoints[0]);
                naviEngine
                        .GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_GOAL, journeyPoints[6]);
            } else if (validPointCount == 1) {
                naviEngine.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_START, journeyPoints[0]);
                naviEngine
                        .GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_GOAL, journeyPoints[6]);
                naviEngine.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_VIA1, journeyPoints[1]);
            } else if (validPointCount == 2) {
                naviEngine.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_START, journeyPoints[0]);
                naviEngine
                        .GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_GOAL, journeyPoints[6]);
                naviEngine.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_VIA1, journeyPoints[1]);
                naviEngine.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_VIA2, journeyPoints[2]);
            } else if (validPointCount == 3) {
                naviEngine.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_START, journeyPoints[0]);
                naviEngine
                        .GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_GOAL, journeyPoints[6]);
                naviEngine.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_VIA1, journeyPoints[1]);
                naviEngine.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_VIA2, journeyPoints[2]);
                naviEngine.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_VIA3, journeyPoints[3]);
            } else if (validPointCount == 4) {
                naviEngine.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_START, journeyPoints[0]);
                naviEngine
                        .GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_GOAL, journeyPoints[6]);
                naviEngine.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_VIA1, journeyPoints[1]);
                naviEngine.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_VIA2, journeyPoints[2]);
                naviEngine.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_VIA3, journeyPoints[3]);
                naviEngine.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_VIA4, journeyPoints[4]);

            } else if (validPointCount == 5) {
                naviEngine.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_START, journeyPoints[0]);
                naviEngine
                        .GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_GOAL, journeyPoints[6]);
                naviEngine.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_VIA1, journeyPoints[1]);
                naviEngine.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_VIA2, journeyPoints[2]);
                naviEngine.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_VIA3, journeyPoints[3]);
                naviEngine.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_VIA4, journeyPoints[4]);
                naviEngine.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_VIA5, journeyPoints[5]);
            }
            if (Tool.LOG) {
                Tool.LOG_D("autonavi.chz", "【mNaviBL == null 】");
            }
            if (naviEngine == null) {
                calResult = GStatus.GD_ERR_FAILED;
            } else {
                if (Tool.LOG) {
                    Tool.LOG_D("autonavi.chz", "【mNaviBL ！= null 】");
                }
                naviEngine.GDBL_StartRouteCalculation(eType);
                calResult = GStatus.GD_ERR_OK;
            }
        }
        return calResult;

    }

    public GStatus startMultiRouteCalc() {
        // The prior state is kept so a failed start does not leave START behind, which would block
        // resetRouteState and make deleteRoute only abort.
        CalcState previousState = routeState;
        setRouteState(CalcState.START);
        GStatus status = naviEngine.GDBL_StartRouteCalculation(GCalRouteType.GROU_CAL_MULTI);
        if (status != GStatus.GD_ERR_OK) {
            // On failure the previous state is restored and the local journey points are re-read
            // from the engine.
            setRouteState(previousState);
            refreshJourneyPoints();
        }

        return status;
    }

    /**
     * Requires a current handle and a loaded routeList. Every route in the list is passed to
     * removeRoute, including the one matching guideRouteHandle. NAV_START is then reported, which
     * reads slots 0 and 6, and guidance starts on the current handle. Returns true only when
     * StartGuide returns OK.
     */
    public boolean startGuide() {
        boolean bRet = false;

        if (guideRouteHandle != 0) {
            for (int i = 0; i < routeList.size(); i++) {
                removeRoute(routeList.get(i).guideRouteHandle);
            }
            reportNavStart();
            GStatus result = naviEngine.GDBL_StartGuide(guideRouteHandle);

            if (result == GStatus.GD_ERR_OK) {
                bRet = true;
            }
        }

        return bRet;
    }

    /**
     * @describe 删除路线
     */
    public boolean deleteRoute() {
        boolean result = false;
        if (Tool.LOG) {
            Tool.LOG_D("autonavi.chz", "【deleteRoute】删除路线");
        }
        if (routeState == CalcState.START) {
            if (naviEngine.GDBL_AbortRouteCalculation() == GStatus.GD_ERR_OK) {
                result = true;
            }
        } else {
            // The StopGuide status is kept only to pass to the stop listeners at the end; it does
            // not change the return value.
            GStatus status = naviEngine.GDBL_StopGuide(true);
            for (int i = 0; i < journeyPoints.length; i++) {
                journeyPoints[i] = null;
            }

            if (ControlsCleaner.getInstance() != null) {
                PoiInfo[] ls = new PoiInfo[7];
                // A fresh seven-slot array of nulls tells the controls there are no points left.
                ControlsCleaner.getInstance().updatePoints(ls);
                ControlsCleaner.getInstance().setMode(2);
            }
            if (MapLogicImpl.shareInstance() != null) {
                MapLogicImpl.shareInstance().removeSearchRoute();
            }
            naviEngine.GDBL_ClearJourneyPoint();
            // Resetting the handle makes hasGuideRoute false and keeps startGuide from starting
            // without a new route.
            guideRouteHandle = 0;
            validPointCount = 0;
            if (AsdlManager.peekInstance() != null) {
                if (AsdlManager.peekInstance().isRunning()) {
                    AsdlManager.peekInstance().notifyMapHasRoute(false);
                    AsdlManager.peekInstance().updateRoadName();
                }
            }
            // 导航结束时记录行车日志
            DrivingRecordLogic.getInstance().stopRecordGps(context, false, false, false);
            // 停止目的地推送
            DestPushLogic.onDestroy();

            // 关闭TMC
            NaviSettings.getInstance().setParam(GParam.G_ROUTE_TMC_OPTION, 0);

            if (RouteCacheManager.getInstance() != null) {
                RouteCacheManager.getInstance().clearContinueRoute();
            }
            for (StatusListener listener : stopListeners) {
                listener.onStatusChanged(status);
            }
            result = true;
        }

        return result;
    }

    /**
     * Rebuilds the same list object in slot order (start, vias, goal) with nulls skipped, so
     * anyone holding the list from getCachedPoints sees the update.
     */
    private void restoreLastCachePoints() {
        cachedPoints.clear();
        if (journeyPoints != null) {
            for (int i = 0; i < journeyPoints.length; i++) {
                if (journeyPoints[i] != null) {
                    cachedPoints.add(journeyPoints[i]);
                }
            }
            if (Tool.LOG) {
                for (int i = 0; i < cachedPoints.size(); i++) {
                    PoiInfo poi = cachedPoints.get(i);
                    Tool.LOG_D("autonavi70_hmi", "restormLastCacheRoutePointList [" + i + "] "
                            + poi.getName() + ",naviLat " + poi.lNaviLat + ", lNaviLon :" + poi.lNaviLon
                            + ", naviLng:" + poi.Coord);
                }
            }
        }
    }

    /**
     * Builds the NAV_START event from start, goal and the vias in slots 1 to 5, stopping at the
     * first empty via slot. Vias in slots 1 and 2 add halfwaypoint1X/Y and halfwaypoint2X/Y, while
     * an empty slot 1 adds none. Start and goal must be non-null here.
     */
    private void reportNavStart() {
        HashMap<String, String> pairs = new HashMap<String, String>();
        pairs.put("duration", 0 + "");
        PoiInfo start = journeyPoints[0];
        pairs.put("startpointX",
                Tool.locationFormat((float) start.Coord.x / 1000000));
        pairs.put("startpointY",
                Tool.locationFormat((float) start.Coord.y / 1000000));
        PoiInfo end = journeyPoints[6];
        pairs.put("endpointX",
                Tool.locationFormat((float) end.Coord.x / 1000000));
        pairs.put("endpointY",
                Tool.locationFormat((float) end.Coord.y / 1000000));
        for (int i = 1; i < journeyPoints.length - 1; i++) {
            PoiInfo point = journeyPoints[i];
            if (point == null) {
                break;
            }
            pairs.put("halfwaypoint" + i + "X",
                    Tool.locationFormat((float) point.Coord.x / 1000000));
            pairs.put("halfwaypoint" + i + "Y",
                    Tool.locationFormat((float) point.Coord.y / 1000000));

        }

        UTTool.getInstance().sendCustomEvent("NAV_START", pairs);
    }

    /**
     * Returns the live list, not a copy; it is rebuilt in place by restoreLastCachePoints.
     */
    public ArrayList<PoiInfo> getCachedPoints() {
        return cachedPoints;
    }

    /**
     * Tests one bit of the engine's guide flags; a failed flag read returns false.
     */
    public boolean isCrossZoom() {
        int[] nFlag = new int[1];
        boolean bRet = false;

        if (naviEngine.GDBL_GetGuideFlags(nFlag) == GStatus.GD_ERR_OK) {
            bRet = (nFlag[0] & GGuideFlags.G_GUIDE_FLAGS_CROSSZOOM.nativeValue) != 0;
        }

        return bRet;
    }

    /**
     * Same test as isCrossZoom with the guide-post bit.
     */
    public boolean isGuidePost() {
        int[] nFlag = new int[1];
        boolean bRet = false;

        if (naviEngine.GDBL_GetGuideFlags(nFlag) == GStatus.GD_ERR_OK) {
            bRet = (nFlag[0] & GGuideFlags.G_GUIDE_FLAGS_GUIDEPOST.nativeValue) != 0;
        }

        return bRet;
    }

    /**
     * @describe 装载adcode数据
     */
    public void loadNoDataAdCodes() {
        GRouteErrorInfo[] errorInfo = new GRouteErrorInfo[1];
        int count = generateRouteErrorInfo(errorInfo, false);
        adCodesNoData.clear();
        adCodesPartial.clear();

        GRouteErrorInfo info = errorInfo[0];
        for (int i = 0; i < count; i++) {
            if (info.pnDataStatus[i] == 0) {
                adCodesNoData.add(info.pAdminCodeList[i]);
            } else if (info.pnDataStatus[i] == 1) {
                adCodesPartial.add(info.pAdminCodeList[i]);
            }
        }
    }

    /**
     * @describe 装载adcode数据
     */
    public void loadRelatedNoDataAdCodes() {
        GRouteErrorInfo[] errorInfo = new GRouteErrorInfo[1];
        int count = generateRouteErrorInfo(errorInfo, true);

        relatedAdCodesNoData.clear();
        relatedAdCodesPartial.clear();
        GRouteErrorInfo info = errorInfo[0];
        for (int i = 0; i < count; i++) {
            if (info.pnDataStatus[i] == 0) {
                relatedAdCodesNoData.add(info.pAdminCodeList[i]);
            } else if (info.pnDataStatus[i] == 1) {
                relatedAdCodesPartial.add(info.pAdminCodeList[i]);
            }
        }
    }

    /**
     * The four getters return the live lists, which the next load call clears and refills.
     */
    public List<Integer> getAdCodesNoData() {
        return adCodesNoData;
    }

    public List<Integer> getAdCodesPartial() {
        return adCodesPartial;
    }

    public List<Integer> getRelatedAdCodesNoData() {
        return relatedAdCodesNoData;
    }

    public List<Integer> getRelatedAdCodesPartial() {
        return relatedAdCodesPartial;
    }

    /**
     * Returns the internal array itself, so writes by a caller change the points this class later
     * sends to the engine.
     */
    public PoiInfo[] getJourneyPoints() {
        return journeyPoints;
    }

    public int getValidPointCount() {
        return validPointCount;
    }

    // 第一条路线保持不动，其余路线按时长升序排列
    private void sortRoutesByTime() {
        if (Tool.LOG) {
            Tool.LOG_D("autonavi.chz", "【accordingToTheTimeOrder】 ");
        }
        if (routeList.size() > 0) {
            // Exchange sort from index 1 on the first path statistic's nTime, so the route at
            // index 0 never moves. Times 30, 20 and 25 at indexes 1 to 3 become 20, 30, 25 after
            // i=1 and 20, 25, 30 after i=2.
            for (int i = 1; i < routeList.size(); i++) {
                for (int j = i + 1; j < routeList.size(); j++) {
                    if (routeList.get(i).pathStatistic.pPathStat[0].nTime > routeList.get(j).pathStatistic.pPathStat[0].nTime) {
                        RouteItem tempList1 = routeList.get(i);
                        RouteItem tempList2 = routeList.get(j);
                        // Each remove is followed by an add at the same index, keeping the size
                        // constant so j stays valid.
                        routeList.remove(i);
                        routeList.add(i, tempList2);
                        routeList.remove(j);
                        routeList.add(j, tempList1);
                    }
                }
            }
        }
        if (Tool.LOG) {
            Tool.LOG_D("autonavi.chz", "mGuideAllRoadLists.size()2 = " + routeList.size());
        }
    }

    /**
     * Returns the live list; it is null until loadAllRoutes first runs.
     */
    public ArrayList<RouteItem> getRouteList() {
        return routeList;
    }
}
