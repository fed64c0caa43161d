package com.autonavi.xm.navigation.engine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.autonavi.xm.navigation.engine.dto.GObjectId;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.util.Locker;
import com.autonavi.xm.util.Locker$LockType;
import com.autonavi.xm.util.Logger;
import com.autonavi.xmgd.utility.Tool;

/**
 * Route calculation front end. It owns a "GDBL_Route" looper and a main-thread handler, so startUp
 * must run before any calculation result can be delivered.
 */
class NaviBLImpl$Route {
    final NaviBLImpl owner;
    Handler routeHandler;
    private boolean isStartUp;
    Runnable mRouteProcess;
    boolean bMultiRoute;
    boolean bRecal;
    int mhMainGuideRoute;
    int[] phGuideRoute;
    GCalRouteType euCalType;
    final int MAX_ROUTES = 4;
    private Handler mMainHandler;

    NaviBLImpl$Route(NaviBLImpl owner) {
        this.owner = owner;
        this.bMultiRoute = false;
        this.bRecal = false;
        this.mRouteProcess = new NaviBLImpl$Route$RouteProcess(this);
    }

    /**
     * Results are always delivered on the main thread. Before startUp, or after cleanUp has
     * cleared the handler, the result is only logged and then dropped.
     */
    final void handleCalculateResult(GStatus status, int num) {
        Logger.LOG_D("【handleCalculateResult】" + status + ",num:" + num);
        if(this.mMainHandler == null) {
            Logger.LOG_E("[Route] cannnot handleCalculateResult for mMainHandler is null");
        } else {
            this.mMainHandler.post(new NaviBLImpl$Route$2(this, status, num));
        }
    }

    /**
     * Calling this again returns OK without creating a second thread.
     */
    public GStatus startUp() {
        if(this.isStartUp) {
            return GStatus.GD_ERR_OK;
        } else {
            this.isStartUp = true;
            HandlerThread thread = new HandlerThread("GDBL_Route");
            thread.start();
            // getLooper blocks until the thread has prepared its looper, so the handler below
            // never gets a null looper.
            Looper looper = thread.getLooper();
            this.routeHandler = new Handler(looper);
            this.mMainHandler = new Handler(Looper.getMainLooper());
            return GStatus.GD_ERR_OK;
        }
    }

    /**
     * Queued route and result posts are discarded. A calculation result that arrives afterwards is
     * only logged.
     */
    public GStatus cleanUp() {
        if(this.isStartUp) {
            this.routeHandler.removeCallbacksAndMessages(null);
            this.routeHandler = null;
            this.mMainHandler.removeCallbacksAndMessages(null);
            this.mMainHandler = null;
            this.isStartUp = false;
        }

        return GStatus.GD_ERR_OK;
    }

    /**
     * SINGLE clears both flags and MULTI sets only bMultiRoute. RECAL, CHANGECARROAD and TMCRECAL
     * set only bRecal. Any other type fails and leaves the flags untouched.
     */
    public GStatus startRouteCalculation(GCalRouteType euCalType) {
        if(Tool.LOG) {
            Tool.LOG_D("autonavi.chz", "【startRouteCalculation】");
        }

        Logger.LOG_E("[Route] startRouteCalculation !" + euCalType);
        if(euCalType == GCalRouteType.GROU_CAL_SINGLE) {
            this.bRecal = false;
            this.bMultiRoute = false;
        } else if(euCalType == GCalRouteType.GROU_CAL_MULTI) {
            this.bRecal = false;
            this.bMultiRoute = true;
        } else if(euCalType == GCalRouteType.GROU_CAL_RECAL) {
            this.bRecal = true;
            this.bMultiRoute = false;
        } else if(euCalType == GCalRouteType.GROU_CAL_CHANGECARROAD) {
            this.bRecal = true;
            this.bMultiRoute = false;
        } else {
            if(euCalType != GCalRouteType.GROU_CAL_TMCRECAL) {
                Logger.LOG_E("[Route] startRouteCalculation fail for euCalType is unspport!" + euCalType);
                return GStatus.GD_ERR_FAILED;
            }

            this.bRecal = true;
            this.bMultiRoute = false;
        }

        Locker locker = Locker.shareInstance();
        if(locker == null) {
            Logger.LOG_E("[Route] startRouteCalculation fail for locker is null ");
            return GStatus.GD_ERR_FAILED;
        } else {
            // The type is stored only after the type and locker checks pass.
            this.euCalType = euCalType;
            this.owner.GDBL_StopDemo();
            // A binding failure still returns OK here. The caller learns of it through
            // handleCalculateResult with 0 routes.
            GStatus status = GStatus.valueOf(NativeNaviMid.native_GDMID_BindRoad());
            if(status == GStatus.GD_ERR_OK) {
                // Search takes the same LOCK_CALCULATE_ROUTE lock, so a calculation and a search
                // never hold it together.
                locker.lock(Locker$LockType.LOCK_CALCULATE_ROUTE, "[Route] startRouteCalculation", new NaviBLImpl$Route$1(this, locker));
            } else {
                this.handleCalculateResult(status, 0);
            }

            return GStatus.GD_ERR_OK;
        }
    }

    /**
     * On success this handle becomes the one startGuide uses. On failure the previous handle is
     * kept.
     */
    public GStatus guideTheRoute(int guideRoute) {
        GStatus status = NativeNaviMid.GDMID_GuideTheRoute(guideRoute);
        if(status == GStatus.GD_ERR_OK) {
            this.mhMainGuideRoute = guideRoute;
            this.owner.mMap.refreshMapView();
        }

        return status;
    }

    public GStatus changeCarRoad(GObjectId id) {
        return NativeNaviMid.GDMID_ChangeCarRoad(id);
    }

    public GStatus changeGuideRoute(int guideRoute) {
        // While the map is zooming, the guide route is not switched and the handle stays
        // unchanged.
        if(this.owner.mZoomViewOperator.isZooming()) {
            return GStatus.GD_ERR_IN_PROCESS;
        } else {
            GStatus status = NativeNaviMid.GDMID_ChangeGuideRoute(guideRoute);
            if(status == GStatus.GD_ERR_OK) {
                this.mhMainGuideRoute = guideRoute;
                this.owner.mMap.refreshMapView();
            }

            return status;
        }
    }

    public GStatus addRoute(int route) {
        return NativeNaviMid.GDMID_AddGuideRoute(route);
    }

    public GStatus RemoveRoute(int route) {
        return NativeNaviMid.GDMID_RemoveGuideRoute(route);
    }

    public GStatus DelRoute(int route) {
        return NativeNaviMid.GDMID_DelGuideRoute(route);
    }

    /**
     * The handle is 0 until guideTheRoute or changeGuideRoute succeeds.
     */
    public GStatus startGuide() {
        return NativeNaviMid.GDMID_StartGuide(this.mhMainGuideRoute);
    }

    public GStatus stopGuide(boolean stop) {
        return GStatus.valueOf(NativeNaviMid.native_GDMID_StopGuide(stop));
    }
}
