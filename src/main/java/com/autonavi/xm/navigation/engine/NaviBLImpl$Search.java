package com.autonavi.xm.navigation.engine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GGetPoiInput;
import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.dto.GPoiResult;
import com.autonavi.xm.navigation.engine.dto.GSearchCondition;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xm.navigation.engine.enumconst.GSearchType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.util.Locker;
import com.autonavi.xm.util.Locker$LockType;
import com.autonavi.xm.util.Logger;
import com.autonavi.xmgd.poi.PoiInfo;

import java.util.ArrayList;

/**
 * Keyword POI search. startSearch sets the condition on the caller's thread and takes the
 * route-calculation lock, then run() executes on the "GDBL_Search" thread. Results reach
 * mPoiCallback on the main thread. isSearch allows one keyword or nearest search at a time.
 */
class NaviBLImpl$Search implements Runnable {
    private static final short MAX_POI_RESULT_NUM = 200;
    private GLanguage mLanguage;
    private Handler mHandler;
    Handler seachHandler;
    ArrayList<PoiInfo> resultList;
    boolean isSearch;
    private boolean isStartUp;
    NaviBLImpl$GPoiCallback mPoiCallback;
    private GSearchCondition param;
    int listenerId;
    final NaviBLImpl owner;
    private final int INIT_SEARCH_CONDITION = 100;

    boolean isInitSearchConditionFinish = false;

    NaviBLImpl$Search(NaviBLImpl owner) {
        this.owner = owner;
        this.resultList = new ArrayList<>();
    }

    final void doSearch() {
        Locker locker = Locker.shareInstance();
        if(locker != null) {
            locker.lock(Locker$LockType.LOCK_CALCULATE_ROUTE, "Search Lock with CalculateRoute", new NaviBLImpl$Search$2(this));
        }

    }

    private GPoi[] getGPoiResult() {
        // 200 matches MAX_POI_RESULT_NUM.
        GGetPoiInput input = new GGetPoiInput((short)0, (short)200);
        GPoiResult[] results = new GPoiResult[1];
        GStatus status = this.owner.GDBL_GetPOIResult(input, results);
        Logger.LOG_D("autonavi70_hmi [PoiManager] getGPoiResult : " + status);
        if(status != GStatus.GD_ERR_OK) {
            return null;
        } else {
            // results[0] is expected to be filled whenever status is OK. A null pPOI is returned
            // as null and adds no results.
            if(results[0].pPOI == null) {
                Logger.LOG_D("autonavi70_hmi [PoiManager] getGPoiResult result is null ");
            } else {
                Logger.LOG_D("autonavi70_hmi [PoiManager] getGPoiResult result  size:  " + results[0].pPOI.length);
            }

            return results[0].pPOI;
        }
    }

    /**
     * Runs the native lookup on the caller's thread. Returns null while another search runs or
     * when nothing is found, and the request status is not reported.
     */
    public PoiInfo GDBL_FindNearestPOI(GLanguage language, GCoord coord) {
        PoiInfo poiInfo = null;
        if(!this.isSearch) {
            this.isSearch = true;
            GPoi[] pois = new GPoi[1];
            if(NativeNaviMid.GDMID_RequestNearestPOI(coord.x, coord.y) == GStatus.GD_ERR_OK) {
                this.owner.GDBL_GetNearestPOI(pois);
            }

            if(pois[0] != null) {
                poiInfo = PoiInfo.fromPoi(pois[0], language);
            }

            this.isSearch = false;
        }

        return poiInfo;
    }

    /**
     * Returns GD_ERR_RUNNING while any search runs. Otherwise the answer arrives later through
     * mPoiCallback.
     */
    public GStatus GDBL_RequestNearestPOI(GLanguage language, GCoord coord) {
        if(this.isSearch) {
            return GStatus.GD_ERR_RUNNING;
        } else {
            this.isSearch = true;
            (new NaviBLImpl$Search$4(this, coord, language)).start();
            return GStatus.GD_ERR_OK;
        }
    }

    public GStatus GDBL_SetCallback(NaviBLImpl$GPoiCallback callback) {
        this.mPoiCallback = callback;
        return GStatus.GD_ERR_OK;
    }

    /**
     * Calling this again is a no-op. mHandler is bound to the main looper, so message 100 is
     * handled on the main thread.
     */
    public GStatus startUp() {
        if(this.isStartUp) {
            return GStatus.GD_ERR_OK;
        } else {
            this.isStartUp = true;
            HandlerThread thread = new HandlerThread("GDBL_Search");
            thread.start();
            Looper looper = thread.getLooper();
            this.seachHandler = new Handler(looper);
            this.mHandler = new NaviBLImpl$Search$1(this, Looper.getMainLooper());
            return GStatus.GD_ERR_OK;
        }
    }

    /**
     * Only the search thread's queue is cleared; posts to mHandler still run.
     */
    public GStatus cleanUp() {
        if(this.isStartUp) {
            this.seachHandler.removeCallbacksAndMessages(null);
            this.seachHandler = null;
            this.isStartUp = false;
        }

        return GStatus.GD_ERR_OK;
    }

    @Override
    public void run() {
        // Runs on the search thread while the route-calculation lock is held.
        GStatus status = NativeNaviMid.GDMID_StartSearchPOI(this.param);
        Logger.LOG_D("[Search]GDMID_StartSearchPOI :" + status + ",keyword:" + this.param.szKeyword);
        GPoi[] pois;
        if(status == GStatus.GD_ERR_OK) {
            pois = this.getGPoiResult();
            if(pois != null) {
                GPoi[] firstPois = pois;
                int count = pois.length;

                for(int i = 0; i < count; ++i) {
                    this.resultList.add(PoiInfo.fromPoi(firstPois[i], this.mLanguage));
                }
            }
        }

        // A name search with at most 5 hits is repeated as an address search, and the hits are
        // appended; for example, 3 name hits plus 10 address hits give 13 results. The condition
        // must first be re-set on the main thread, so this thread checks every 5 ms until the flag
        // is raised.
        if(this.param.eSearchType == GSearchType.GSEARCH_TYPE_NAME && this.resultList.size() <= 5) {
            this.param.eSearchType = GSearchType.GSEARCH_TYPE_ADDRESS;
            Message message = this.mHandler.obtainMessage(100, this.param);
            this.mHandler.sendMessage(message);

            // wait until the main thread has re-initialized the search condition
            do {
                try {
                    Thread.sleep(5L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while(!this.isInitSearchConditionFinish);

            // From here on, the status reported to the callback is the address search's status.
            status = NativeNaviMid.GDMID_StartSearchPOI(this.param);
            Logger.LOG_D("[Search]GDMID_StartSearchPOI :" + status + ",keyword:" + this.param.szKeyword);
            if(status == GStatus.GD_ERR_OK) {
                pois = this.getGPoiResult();
                if(pois != null) {
                    GPoi[] addressPois = pois;
                    int count = pois.length;

                    for(int i = 0; i < count; ++i) {
                        this.resultList.add(PoiInfo.fromPoi(addressPois[i], this.mLanguage));
                    }
                }
            }
        }

        // The callback runs on the main thread later. isSearch and the lock are released here, on
        // the search thread.
        this.mHandler.post(new NaviBLImpl$Search$3(this, status));
        this.isSearch = false;
        Locker locker = Locker.shareInstance();
        if(locker != null) {
            locker.unlock(Locker$LockType.LOCK_CALCULATE_ROUTE, this.owner.mOnUnLocker);
        }

    }

    /**
     * Returns GD_ERR_RUNNING while a search runs. Results and the init flag are reset for every
     * new search. If the first condition setup fails, its status is returned and no search is
     * started.
     */
    public GStatus startSearch(GSearchCondition param, GLanguage mLanguage, int listenerId) {
        if(this.isSearch) {
            Logger.LOG_E("[Search]is searching return!!");
            return GStatus.GD_ERR_RUNNING;
        } else {
            this.mLanguage = mLanguage;
            this.resultList.clear();
            this.isInitSearchConditionFinish = false;
            this.isSearch = true;
            this.param = param;
            this.listenerId = listenerId;
            GStatus status = NativeNaviMid.GDMID_InitSearchCondition(param);
            Logger.LOG_D("[Search]GDMID_InitSearchCondition :" + status + ",keyword:" + param.szKeyword);
            if(status == GStatus.GD_ERR_OK) {
                this.doSearch();
            }

            return status;
        }
    }
}
