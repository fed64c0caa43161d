/*
 * Animates map zoom in timed steps on the main thread. zoomMapView records the view handle, zoom
 * flag and target level, then posts this runnable. Each run chooses zoom in, zoom out or zoom-to
 * from nZoomFlag, passes the step count and elapsed time to native code and refreshes the map. It
 * reposts every 30 ms until the native side reports end or cancel, or until nLevelChange steps
 * have run. At the end of each pass it calls onZoomEnd and saves the user config. Stepless flags
 * start another pass unless a STEPLESS_STOP request set bStopZoom in the meantime.
 * adjustMapViewElevation applies a tilt change at once, outside this loop.
 */
package com.autonavi.xm.navigation.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.autonavi.xm.navigation.engine.dto.GMapViewInfo;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewType;
import com.autonavi.xm.navigation.engine.enumconst.GSetMapViewLevel;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xm.util.Logger;

/**
 * 地图缩放操作类
 * 
 */
class ZoomViewOperator implements Runnable {

	private int hMapView; // 地图视图句柄
	/**
	 * Null after a zoom finishes; any flag other than the in, out, stepless or ANY values makes
	 * the next step end without a native call.
	 */
	private GSetMapViewLevel nZoomFlag;
	private GZoomLevel eLevel; // 当需要GSETMAPVIEW_LEVEL_ANY时所用到的level
	private int nLevelChange; // 一次缩放动画的最大步数
	boolean isZooming; // 是否正在缩放
	private int nZoomCount; // 已经进行缩放的次数
	/**
	 * Checked only at the end of a pass, so a stop request lets the current pass of up to ten
	 * steps finish first.
	 */
	private boolean bStopZoom; // 是否停止无极缩放以后的Action
	private final static int MAP_ZOOM_CHANGE = 10;
	private final static int MAP_ZOOM_TIMEOUT = 30;
	private Handler mainHandler;
	final private NaviBLImpl naviBL;

	/**
	 * 构造方法
	 * 
	 * @param naviBL
	 *            NaviBLImpl对象
	 */
	ZoomViewOperator(NaviBLImpl naviBL) {
		super();
		this.naviBL = naviBL;
		nLevelChange = MAP_ZOOM_CHANGE;
		isZooming = false;
		mainHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * 执行一步地图缩放动画
	 */
	private void mapViewZoomProc() {
		GStatus nRet = GStatus.GD_ERR_OK;
		int iTime = (int) SystemClock.elapsedRealtime();

		Logger.LOG_D("[ZoomViewOperator] mapViewZoomProc nZoomCount ="
				+ nZoomCount + "," + "nZoomFlag=" + nZoomFlag + "," + "eLevel:"
				+ eLevel);
		if (nZoomFlag == GSetMapViewLevel.GSETMAPVIEW_LEVEL_IN
				|| nZoomFlag == GSetMapViewLevel.GSETMAPVIEW_LEVEL_STEPLESS_IN) {
			nRet = NativeNaviMid.GDMID_MapViewZoomIn(hMapView, nZoomCount,
					iTime);
		} else if (nZoomFlag == GSetMapViewLevel.GSETMAPVIEW_LEVEL_OUT
				|| nZoomFlag == GSetMapViewLevel.GSETMAPVIEW_LEVEL_STEPLESS_OUT) {
			nRet = NativeNaviMid.GDMID_MapViewZoomOut(hMapView, nZoomCount,
					iTime);
		} else if (nZoomFlag == GSetMapViewLevel.GSETMAPVIEW_LEVEL_ANY) {
			// eLevel is read only for the ANY flag, where it must be non-null.
			nRet = NativeNaviMid.GDMID_MapViewZoomTo(hMapView, eLevel.zoomValue,
					nZoomCount, iTime);
		} else {
			// Cleared so that the next zoomMapView call is accepted rather than answered with
			// GD_ERR_RUNNING.
			isZooming = false; // 标志位清0
			return;
		}
		Logger.LOG_D("[ZoomViewOperator] mapViewZoomProc " + nRet);
		nZoomCount++;

		if (nRet == GStatus.GD_ERR_OK || nRet == GStatus.GD_ERR_OP_END) {
			naviBL.mMap.refreshMapView(); // 刷新
		}

		if (nRet == GStatus.GD_ERR_OP_END
				|| nRet == GStatus.GD_ERR_OP_CANCELED
				|| nZoomCount >= nLevelChange) {

			
			naviBL.onZoomEnd(hMapView);
			naviBL.GDBL_SaveUserConfig();
			// Reset before the stepless check so a continuing stepless zoom starts its next pass
			// at step 0.
			nZoomCount = 0;

			// Stepless zoom keeps chaining passes with no limit until bStopZoom is set.
			if ((nZoomFlag == GSetMapViewLevel.GSETMAPVIEW_LEVEL_STEPLESS_IN
					|| nZoomFlag == GSetMapViewLevel.GSETMAPVIEW_LEVEL_STEPLESS_OUT)
					&& (!bStopZoom)) {
				mainHandler.postDelayed(this, MAP_ZOOM_TIMEOUT); // 定时执行下一步
				return;
			}

			hMapView = 0;
			nZoomFlag = null;

			// The level is reset to a default; it only matters when a later request uses the ANY
			// flag.
			eLevel = GZoomLevel.ZOOM_500_KM;
			nZoomCount = 0; // count清0
			bStopZoom = true;
			isZooming = false; // 标志位清0
		} else {
			mainHandler.postDelayed(this, MAP_ZOOM_TIMEOUT); // 定时执行下一步
		}
	}

	/**
	 * 调整mapView的镜头仰角
	 * 
	 * @param hMapView
	 *            地图视图句柄
	 * @param dAngle
	 *            仰角
	 * @return 返回状态
	 */
	public GStatus adjustMapViewElevation(int hMapView, double dAngle) {
		GStatus nRet = GStatus.GD_ERR_OK;
		GMapViewInfo[] pMapVInfo = new GMapViewInfo[1];
		nRet = naviBL.GDBL_GetMapViewInfo(hMapView, pMapVInfo);
		GMapViewInfo stMapViewInfo = pMapVInfo[0];
		if (stMapViewInfo == null) {
			return nRet;
		}

		// 当视野处于全程或多重全程时，仰角不调整
		if (dAngle > 0 || dAngle < 0) {
			if (stMapViewInfo.eViewType != GMapViewType.GMAP_VIEW_TYPE_WHOLE
					&& stMapViewInfo.eViewType != GMapViewType.GMAP_VIEW_TYPE_MULTIWHOLE) {
				nRet = NativeNaviMid.GDMID_AdjustMapViewElevation(hMapView,
						dAngle);

				if (nRet == GStatus.GD_ERR_OK) {
					// The refresh and onZoomEnd run only when the native tilt succeeded.
					naviBL.mMap.refreshMapView(hMapView,
							stMapViewInfo.eViewType);

					naviBL.onZoomEnd(hMapView);
				}
			} else {
				// Whole-route and multi-route views report success without tilting.
				nRet = GStatus.GD_ERR_OK;
			}
		}

		return nRet;
	}

	/**
	 * 是否正在进行地图缩放
	 * 
	 * @return boolean
	 */
	public boolean isZooming() {
		return isZooming;
	}

	/**
	 * 执行地图缩放
	 */
	@Override
	public void run() {
		mapViewZoomProc(); // 实际的视图变化
	}

	/**
	 * 地图视图缩放
	 * 
	 * @param hMapView
	 *            地图视图句柄
	 * @param nZoomFlag
	 *            缩放标志
	 * @param eLevel
	 *            GSETMAPVIEW_LEVEL_ANY时的目标级别
	 * @return GStatus
	 */
	public GStatus zoomMapView(int hMapView, GSetMapViewLevel nZoomFlag,
			GZoomLevel eLevel) {
		Logger.LOG_D("[ZoomViewOperator]zoomMapView hMapView =" + hMapView
				+ ",euSetMapLevel=" + nZoomFlag + "," + "eLevel:" + eLevel);

		// While a zoom is running every request is refused; the only one with an effect is
		// STEPLESS_STOP, which requests a stop.
		if (isZooming) {// 正在缩放
			if (nZoomFlag == GSetMapViewLevel.GSETMAPVIEW_LEVEL_STEPLESS_STOP) {
				bStopZoom = true;
			}
			return GStatus.GD_ERR_RUNNING;
		}
		this.hMapView = hMapView;
		this.eLevel = eLevel;
		this.nZoomFlag = nZoomFlag;
		nZoomCount = 0;
		isZooming = true;
		// Cleared so a stop left over from an earlier stepless zoom cannot end this one.
		bStopZoom = false;
		Logger.LOG_D("[ZoomViewOperator]zoomMapView nZoomCount ="
				+ nZoomCount + "," + "nZoomFlag=" + this.nZoomFlag + ","
				+ "eLevel:" + eLevel);
		mainHandler.post(this);
		return GStatus.GD_ERR_OK;

	}
}
