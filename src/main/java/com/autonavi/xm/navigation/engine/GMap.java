/*
 * Drives the map display from two loops on the main looper. startUp posts run. Every 113 ms, run
 * asks Locker for LOCK_UPDATA_MAP_DATAS with this object as listener. When the lock is granted,
 * onLock pushes the GPS car location to the native side, checks for route deviation, redraws and
 * releases the lock. setMapViewMode starts a separate sequence that GMapModeTimerProc repeats
 * through freshMapViewMode every 100 ms. Both paths draw through refreshMapView and updateMapView.
 * Those wrap the native draw calls in begin and end callbacks.
 */
package com.autonavi.xm.navigation.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.autonavi.xm.navigation.engine.dto.GMapViewInfo;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewType;
import com.autonavi.xm.navigation.engine.enumconst.GSetMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.util.Locker;
import com.autonavi.xm.util.Locker.LockType;
import com.autonavi.xm.util.Locker.OnLockListener;
import com.autonavi.xm.util.Logger;
import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;
import com.autonavi.xmgd.utility.Tool;

class GMap implements OnLockListener, Runnable {
	private SetModelParam mSetModelParam;
	private Handler mMapViewFreshHandler;
	private Handler mMapViewModelFreshHandler;
	private static final int GMAP_FRESH_FREQUENCY = 113;
	private static final int GMAP_RETRY_FRESH_FREQUENCY = 17;
	/**
	 * Passed to pfnGDrawMapCallback before drawing (GMAP_DRAWMAP_BEGIN) and after drawing
	 * (GMAP_DRAWMAP_END).
	 */
	private static final int GMAP_DRAWMAP_BEGIN = 0;
	private static final int GMAP_DRAWMAP_END = 1;
	private Runnable mGMapModeTimerProc;
	/**
	 * Last view type shown or refreshed, which the no-argument refreshMapView reuses. It is null
	 * until showMapView or a refreshMapView overload sets it.
	 */
	GMapViewType mCurrentMapViewType;
	final NaviBLImpl naviBL;

	GMap(NaviBLImpl naviBL) {
		super();
		this.naviBL = naviBL;
		mSetModelParam = new SetModelParam(this);
		mMapViewFreshHandler = new Handler(Looper.getMainLooper());
		mMapViewModelFreshHandler = new Handler(Looper.getMainLooper());
		mGMapModeTimerProc = new GMapModeTimerProc(this);
	}

	/**
	 * Returns GD_ERR_OP_CANCELED when no mode change is in progress, so a tick that arrives after
	 * a sequence ended does nothing. Each step passes the current nModeCount to the native side
	 * and then increments it. setMapViewMode starts the count at 0, so at most 20 steps run
	 * (counts 0 to 19): after the twentieth step the count reaches 20 and the sequence ends.
	 */
	final GStatus freshMapViewMode() {
		GStatus status;
		if (!mSetModelParam.isChangingMapViewMode) {
			status = GStatus.GD_ERR_OP_CANCELED;
		} else {
			int nTimeStamp = (int) SystemClock.elapsedRealtime();
			int hMapView = mSetModelParam.hMapView;
			status = NativeNaviMid.GDMID_SetMapViewMode(hMapView,
					mSetModelParam.eGSetMapViewMode, mSetModelParam.eMapViewMode,
					mSetModelParam.nModeCount, nTimeStamp);
			mSetModelParam.nModeCount += 1;
			Logger.LOG_D("setMapViewMode :status =" + status
					+ ",nModeCount:" + mSetModelParam.nModeCount);
            // 底图刷新
            refreshMapView();
            // 最多设置20次，每100毫秒一次
            if (status == GStatus.GD_ERR_OP_END
                    || mSetModelParam.nModeCount >= 20) {
                // 重置参数
                NativeNaviMid.GDMID_ResetMapCtrlParam();
                // Clearing the flag lets setMapViewMode accept a new request and makes later ticks
                // return GD_ERR_OP_CANCELED.
                mSetModelParam.isChangingMapViewMode = false;
                // 通知地图模式设置完成
                naviBL.onSetMapViewModeEnd(hMapView);
            } else {
                // 继续刷新
    			mMapViewModelFreshHandler.postDelayed(
    					mGMapModeTimerProc, 100);
            }
		}
		return status;
	}

	private GMapViewType getMapViewType(int hMapView) {
		// GDBL_GetMapViewInfo fills this one-slot array as an out parameter. An empty slot yields
		// a null type.
		GMapViewInfo[] mapViewInfo = new GMapViewInfo[1];
		naviBL.GDBL_GetMapViewInfo(hMapView, mapViewInfo);
		return mapViewInfo[0] != null ? mapViewInfo[0].eViewType : null;
	}

	/**
	 * Returns GD_ERR_FAILED without drawing when the type is null, no draw callback is set, the
	 * view is not created, or the map is frozen. Otherwise the draw runs inside the BEGIN and END
	 * callbacks, and END is sent even when a native draw step fails.
	 */
	private GStatus updateMapView(int hMapView, GMapViewType mapViewType) {
		GStatus status = GStatus.GD_ERR_FAILED;
		if (mapViewType == null) {
			Logger.LOG_D("updateMapView fial! mMapViewType is null");
		} else if(naviBL.pDrawMapCB==null){
					Logger.LOG_E("updateMapView  pDrawMapCB null");
					status = GStatus.GD_ERR_FAILED;
		} else if (!naviBL.isViewCreated) {
			status = GStatus.GD_ERR_FAILED;
		} else if (naviBL.mfreezeMap) {
			status = GStatus.GD_ERR_FAILED;
		} else {

			if (naviBL.pDrawMapCB != null) {
				naviBL.pDrawMapCB
						.pfnGDrawMapCallback(GMAP_DRAWMAP_BEGIN);
			}

			// 绘制底图
			status = NativeNaviMid.GDMID_PreDrawMapView(hMapView, mapViewType);
			if (status == GStatus.GD_ERR_OK) {
				// 绘制地图
				status = NativeNaviMid.GDMID_DrawMapView(hMapView, mapViewType);
			}

			if (status == GStatus.GD_ERR_OK) {
				final int[] mainMapViewHandle = new int[1];
				naviBL.GDBL_GetMapViewHandle(
						GMapViewType.GMAP_VIEW_TYPE_MAIN, mainMapViewHandle);
				// For the main view, the journey demo view, or any handle equal to the main view's
				// handle, the cross-zoom view is also drawn with handle 0. It is drawn only if the
				// main draw succeeded.
				if (mapViewType == GMapViewType.GMAP_VIEW_TYPE_MAIN
						|| mapViewType == GMapViewType.GMAP_VIEW_TYPE_JOURNEY_DEMO
						|| (mainMapViewHandle[0] != 0 
								&& hMapView == mainMapViewHandle[0])) {
					status = NativeNaviMid.GDMID_PreDrawMapView(0,
							GMapViewType.GMAP_VIEW_TYPE_CROSSZOOM);
					if (status == GStatus.GD_ERR_OK) {
						status = NativeNaviMid.GDMID_DrawMapView(0,
								GMapViewType.GMAP_VIEW_TYPE_CROSSZOOM);
					}
				}
			}

			if (naviBL.pDrawMapCB != null) {
				naviBL.pDrawMapCB.pfnGDrawMapCallback(GMAP_DRAWMAP_END);
			}
		}
		return status;
	}

	public void cleanUp() {
		mMapViewFreshHandler.removeCallbacksAndMessages(null);
		mMapViewModelFreshHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onLock(LockType lockType, boolean isLock) {
		Logger.LOG_D("[NaviBLImple] lockType : " + lockType + ", isLock: " + isLock);
		if (isLock) {
			boolean isRecalculate = false;
			Logger.LOG_D("[NaviLogicImpl]wuxd Update GPS CarLoc start ");
			int isCarLocationChanged = NativeNaviMid
					.GDMID_SetGpsCarLoc((int) SystemClock.elapsedRealtime());
			Logger.LOG_D("[NaviLogicImpl]wuxd Update GPS CarLoc isCarLocationChanged="
					+ isCarLocationChanged);

			// A return of 1 means the car location changed. Any other value skips the guide road
			// update, the deviation check and the redraw for this tick.
			if (isCarLocationChanged == 1) {
				naviBL.GDBL_UpdateGuideRoadId();
				if (naviBL.isCheckCourse()) {
					int[] iIsDeviate = new int[1];
					// The native deviation result is only stored as 1 or 0 in this one-slot array.
					iIsDeviate[0] = NativeNaviMid.native_GDMID_CheckDeviate()
							? 1 : 0;
					if (iIsDeviate[0] == 1) {
						DrivingRecordLogic.getInstance().recordYaw();
						Log.d("autonavi_wuxd", Logger.getNow()+" [NaviBLImpl]GDMID_CheckDeviate !");
						Locker lock = Locker.shareInstance();
						// Recalculation is skipped while a route calculation holds its lock, so a
						// running calculation is not restarted. It starts once this update has
						// released the lock, which the calculation takes too.
						if (lock != null
								&& !lock.isLock(LockType.LOCK_CALCULATE_ROUTE)) {
							naviBL.onDeviate();
							// The flag defers startRouteCalculation until after the map lock is
							// released below.
							isRecalculate = true;
						}
					}
				}

				if (naviBL.isReFresh()) {
					refreshMapView();
				}
			}
			Logger.LOG_D("[NaviLogicImpl]wuxd Update GPS CarLoc end ");

			Locker lockInstance = Locker.shareInstance();
			if (lockInstance != null) {
				lockInstance.unlock(lockType, naviBL.mOnUnLocker);
			}
			if (isRecalculate) {
				naviBL.mRoute.startRouteCalculation(GCalRouteType.GROU_CAL_RECAL);
			}
		} else {
			Logger.LOG_E("[GMap] update MapView fail ,for has bean locked!"
					+ "lockType :" + lockType);
		}
	}

	/**
	 * Looks up the handle of the current view type and redraws it. Returns GD_ERR_FAILED if no
	 * type has been set yet.
	 */
	public GStatus refreshMapView() {
		GStatus status;
		if (mCurrentMapViewType == null) {
			Logger.LOG_D("refreshMapView currentMapViewType not init");
			status = GStatus.GD_ERR_FAILED;
		} else {
			final int[] iView = new int[1];
			naviBL.GDBL_GetMapViewHandle(mCurrentMapViewType, iView);

			status = refreshMapView(iView[0], mCurrentMapViewType);
		}
		return status;
	}

	/**
	 * Resolves the view type from the handle. Returns GD_ERR_FAILED when no view info is found for
	 * that handle.
	 */
	public GStatus refreshMapView(int hMapView) {
		GStatus status;

		GMapViewType mapViewType;
		mapViewType = getMapViewType(hMapView);
		if (mapViewType != null) {
			status = refreshMapView(hMapView, mapViewType);
		} else {
			Logger.LOG_D("refreshMapView fail cannot find " + hMapView);
			status = GStatus.GD_ERR_FAILED;
		}
		return status;
	}

	/**
	 * Records the type as current before any check. Returns GD_ERR_OK whenever a draw callback is
	 * set, because the result of updateMapView is ignored.
	 */
	public GStatus refreshMapView(int hMapView, GMapViewType eViewType) {
		mCurrentMapViewType = eViewType;
		GStatus status;

		if (naviBL.pDrawMapCB == null) {
			Logger.LOG_E("[GMap] refreshMapView fail pDrawMapCB is null");
			status = GStatus.GD_ERR_FAILED;
		} else {
			updateMapView(hMapView, mCurrentMapViewType);
			status = GStatus.GD_ERR_OK;
		}
		return status;
	}

	/**
	 * Reschedules itself whether or not the lock is granted, so the loop runs until cleanUp
	 * removes it.
	 */
	@Override
	public void run() {
		Locker lock = Locker.shareInstance();
		if(lock != null){
		    lock.lock(LockType.LOCK_UPDATA_MAP_DATAS, "UpdateMapData", this);
		}
		mMapViewFreshHandler.postDelayed(this, GMAP_FRESH_FREQUENCY);
	}

	/**
	 * While a change is in progress, returns GD_ERR_RUNNING and leaves the running sequence
	 * untouched. The hiFrequency flag sets the dynamic frame maximum to 10 instead of 1. The first
	 * step runs at once, inside this call.
	 */
	public GStatus setMapViewMode(int hMapView,
			GSetMapViewMode eGSetMapViewMode, GMapViewMode eMapViewMode,
			boolean hiFrequency) {
		Logger.LOG_D("GDBL_SetMapViewMode isChangeing:"
				+ mSetModelParam.isChangingMapViewMode);
		GStatus status;
		if (mSetModelParam.isChangingMapViewMode) {
			status = GStatus.GD_ERR_RUNNING;
		} else {
			mSetModelParam.isChangingMapViewMode = true;
			mSetModelParam.hMapView = hMapView;
			mSetModelParam.eGSetMapViewMode = eGSetMapViewMode;
			mSetModelParam.eMapViewMode = eMapViewMode;
			mSetModelParam.nModeCount = 0;
			int dynamicFrameMax = 1;
			if (hiFrequency) {
				dynamicFrameMax = 10;
			}
			naviBL.GDMID_SetDynamicFrameMax(dynamicFrameMax, 1);

			NativeNaviMid.GDMID_ResetMapCtrlParam();
			status = freshMapViewMode();
		}
		return status;
	}

	/**
	 * The main view turns on refresh and course checking. The whole, multi-whole and
	 * journey-points views turn both off and pause the demo. The maneuver-point view turns off
	 * only course checking. Other types leave both flags unchanged. Every type is then redrawn
	 * with handle 0, and on success onShowMapViewEnd receives the handle of the requested type.
	 */
	public GStatus showMapView(GMapViewType eViewType, int iCoordCount,
			int leftMargin, int rightMargin) {
		if (Tool.LOG) {
			Tool.LOG_D("autonavi.chz", "【showMapView】eViewType =  "
					+ eViewType);
		}
		GStatus status ;
		int[] mainMapViewHandle = new int[1];
		
		mCurrentMapViewType = eViewType;
		if (eViewType == GMapViewType.GMAP_VIEW_TYPE_MAIN) {
			naviBL.setReFresh(true);
			naviBL.setCheckCourse(true);
		} else if (eViewType == GMapViewType.GMAP_VIEW_TYPE_WHOLE) {
			naviBL.setReFresh(false);
			naviBL.setCheckCourse(false);
			naviBL.mDemo.pauseDemo();
		} else if (eViewType == GMapViewType.GMAP_VIEW_TYPE_MULTIWHOLE) {
			naviBL.setReFresh(false);
			naviBL.setCheckCourse(false);
			naviBL.mDemo.pauseDemo();
		} else if (eViewType == GMapViewType.GMAP_VIEW_TYPE_JOURNEYPOINTS) {
			naviBL.setReFresh(false);
			naviBL.setCheckCourse(false);
			naviBL.mDemo.pauseDemo();

			status = NativeNaviMid.GDMID_ShowMapView(eViewType,
					iCoordCount, leftMargin, rightMargin);
		} else if (eViewType == GMapViewType.GMAP_VIEW_TYPE_MANEUVER_POINT) {
			naviBL.setCheckCourse(false);
			NativeNaviMid.GDMID_ShowMapView(eViewType,
					iCoordCount, leftMargin, rightMargin);
            status = GStatus.GD_ERR_OK;
		}
		status = refreshMapView(0,
				mCurrentMapViewType);
		if (status == GStatus.GD_ERR_OK) {
			if (naviBL.GDBL_GetMapViewHandle(eViewType, mainMapViewHandle) == GStatus.GD_ERR_OK) {
				naviBL.onShowMapViewEnd(mainMapViewHandle[0], eViewType);
			}else {
				Logger.LOG_E("GDBL_GetMapViewHandle eViewType fail :"+eViewType);
			}
		}
		return status;
	}

	/**
	 * Clears the mode-change flag so that setMapViewMode accepts the next request.
	 */
	public void startUp() {
		mMapViewFreshHandler.post(this);
		mSetModelParam.isChangingMapViewMode = false;
	}
}
