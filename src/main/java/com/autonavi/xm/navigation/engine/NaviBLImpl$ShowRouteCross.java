package com.autonavi.xm.navigation.engine;

import android.os.Handler;
import android.os.Looper;

import com.autonavi.xm.navigation.engine.enumconst.GMapViewType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.logic.IShowCrossLogic.IShowCrossEndListener;

/**
 * Steps the junction view on the main thread. Each run draws one frame through GDMID_ViewCross and
 * repeats every 30 ms until the engine reports an ending status.
 */
class NaviBLImpl$ShowRouteCross implements Runnable {
    final NaviBLImpl owner;
    private int nShowRouteCrossCount;
    IShowCrossLogic.IShowCrossEndListener mListener;
    int mid;
    int index;
    boolean isBreak;
    boolean rotateMap;
    private int hMapView;
    private static final int MAP_ZOOM_CHANGE = 20;
    private static final int MAP_ZOOM_TIMEOUT = 30;
    private int nLevelChange = 20;
    private boolean isShowRouteCross = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    NaviBLImpl$ShowRouteCross(NaviBLImpl owner) {
        this.owner = owner;
    }

    private void mapShowRouteCrossProc() {
        GStatus status = GStatus.GD_ERR_OK;
        GStatus viewStatus = NativeNaviMid.GDMID_ViewCross(this.mid, this.nShowRouteCrossCount, this.isBreak, true);
        // The frame counter is passed on the next call and reset to 0 when the view ends.
        ++this.nShowRouteCrossCount;
        int[] mapViewHandle = new int[1];
        this.owner.GDBL_GetMapViewHandle(GMapViewType.GMAP_VIEW_TYPE_MANEUVER_POINT, mapViewHandle);
        this.owner.mMap.refreshMapView(mapViewHandle[0], GMapViewType.GMAP_VIEW_TYPE_MANEUVER_POINT);
        // OP_END, INVALID_PARAM, OK and DUPLICATE_DATA all end the loop. Any other status
        // schedules the next frame 30 ms later.
        if(viewStatus != GStatus.GD_ERR_OP_END && viewStatus != GStatus.GD_ERR_INVALID_PARAM && viewStatus != GStatus.GD_ERR_OK && viewStatus != GStatus.GD_ERR_DUPLICATE_DATA) {
            this.mainHandler.postDelayed(this, 30L);
        } else {
            this.owner.onShowMapViewEnd(mapViewHandle[0], GMapViewType.GMAP_VIEW_TYPE_MANEUVER_POINT);
            this.nShowRouteCrossCount = 0;
            this.hMapView = 0;
            this.isShowRouteCross = false;
            if(this.mListener != null) {
                this.mListener.showCrossEnd();
                // Cleared so that each showing notifies its listener once.
                this.mListener = null;
            }
        }

    }

    /**
     * Only one showing runs at a time, and a second call gets GD_ERR_RUNNING until an ending
     * status is reached. The first frame is posted, not run inline.
     */
    public GStatus ShowRouteCrossView(IShowCrossLogic.IShowCrossEndListener mListener, int hMapView, int mid, int index, boolean isBreak, boolean rotateMap) {
        if(this.isShowRouteCross) {
            return GStatus.GD_ERR_RUNNING;
        } else {
            this.mListener = mListener;
            this.mid = mid;
            this.index = index;
            this.isBreak = isBreak;
            this.rotateMap = rotateMap;
            this.isShowRouteCross = true;
            this.nShowRouteCrossCount = 0;
            this.hMapView = hMapView;
            this.mainHandler.post(this);
            return GStatus.GD_ERR_OK;
        }
    }

    public boolean isShowRouteCross() {
        return this.isShowRouteCross;
    }

    @Override
    public void run() {
        this.mapShowRouteCrossProc();
    }
}
