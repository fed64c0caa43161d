/*
 * Runs a stepwise animated switch from one map view to another on the main thread. dynamicView
 * stores the two view handles and the switch type, then posts this runnable. Each run passes a
 * step counter and the elapsed time to the native dynamic-view step and refreshes the main map
 * when that succeeds. It reposts itself every 30 ms until the native side reports end or cancel,
 * or until ten steps have run. Finishing notifies the registered callbacks and clears the state;
 * isChanging turns away overlapping requests with GD_ERR_RUNNING.
 */
package com.autonavi.xm.navigation.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.autonavi.xm.navigation.engine.dto.GDynamicViewParams;
import com.autonavi.xm.navigation.engine.enumconst.GDynamicViewType;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;

/**
 * 视图动态切换到一览视图的操作类
 * 
 */
class ViewToOverView implements Runnable {

    /**
     * Step cap per switch; with the 30 ms delay below, a full switch takes about 300 ms.
     */
    private final static int MAP_VIEWTO_CHANGE = 10;
    private final static int MAP_VIEWTO_TIMEOUT = 30;
    private boolean isChanging; // 是否正在切换视图
    private Handler mainHandler;
    private int hFromView;
    private int hToView;
    private int nDynamicType;
    private int nViewCount;
    final private NaviBLImpl naviBL;

    /**
     * 构造方法
     * 
     * @param naviBL
     *        NaviBLImpl
     */
    ViewToOverView(NaviBLImpl naviBL) {
        super();
        this.naviBL = naviBL;
        isChanging = false;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 执行一步视图动态切换
     */
    private void dynamicViewProc() {
        int iTime = (int) SystemClock.elapsedRealtime();
        GDynamicViewParams params =
                new GDynamicViewParams(nDynamicType, nViewCount, iTime);
        GStatus nRet = NativeNaviMid.GDMID_DynamicView(hFromView, hToView, params);
        // Incremented after the call, so the first step sends 0 and the tenth sends 9, which
        // leaves the count at 10 and ends the switch.
        nViewCount++;

        if (nRet == GStatus.GD_ERR_OK || nRet == GStatus.GD_ERR_OP_END) {
            // 刷新
            int[] hMainMap = new int[1];
            naviBL.GDBL_GetMapViewHandle(GMapViewType.GMAP_VIEW_TYPE_MAIN, hMainMap);
            naviBL.mMap.refreshMapView(hMainMap[0]);
        }

        // Other error statuses do not end the switch early; they skip the refresh and keep
        // stepping until the cap.
        if (nRet == GStatus.GD_ERR_OP_END || nRet == GStatus.GD_ERR_OP_CANCELED
                || nViewCount >= MAP_VIEWTO_CHANGE) {
            // 切换完成
            if (naviBL.mViewToOverviewCallbackList != null) {
                for (INaviBL.IViewToOverviewCallback observer : naviBL.mViewToOverviewCallbackList) {
                    observer.onViewToOverviewEnd();
                }
            }

            hFromView = 0;
            hToView = 0;
            nDynamicType = 0;
            nViewCount = 0; // count清0
            // Cleared last so a new dynamicView is accepted only after the callbacks have run.
            isChanging = false; // 标志位清0
        } else {
            mainHandler.postDelayed(this, MAP_VIEWTO_TIMEOUT); // 定时执行下一步
        }
    }

    /**
     * 动态切换视图
     * 
     * @param hFromView
     * @param hToView
     * @param nDynamicType
     * @return GStatus
     */
    public GStatus dynamicView(int hFromView, int hToView, GDynamicViewType nDynamicType) {
        if (isChanging) {
            return GStatus.GD_ERR_RUNNING;
        }
        this.hFromView = hFromView;
        this.hToView = hToView;
        this.nDynamicType = nDynamicType.ordinal();

        // The count restarts at 0 for each switch because the native step receives it as the
        // animation frame index.
        this.nViewCount = 0;
        isChanging = true;
        mainHandler.post(this);
        return GStatus.GD_ERR_OK;
    }

    /**
     * @return 当前是否正在切换视图
     */
    public boolean isRunning() {
        return isChanging;
    }

    @Override
    public void run() {
        dynamicViewProc(); // 实际的视图变化
    }
}
