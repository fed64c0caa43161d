/*
 * Wraps a native navigation engine behind one process-wide object. startUp initializes TTS,
 * resources and crash-report metadata, then starts the engine with sound and safety-alert
 * callbacks. Only when the engine reports success does it create the location layer, the managers
 * and the plugins, and cleanUp tears them down once the state is START_UP. Many other methods
 * forward to mNaviBL after fetching the current map view handle, and answer null, -1 or a failed
 * status when that handle is 0. Overview fields are shared by viewToOverView, recoveryView,
 * createMapView and destroyMapView, so an active overview is rebuilt after the map view is
 * recreated.
 */
package com.autonavi.xmgd.logic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.autonavi.xm.navigation.engine.ILocationBL;
import com.autonavi.xm.navigation.engine.INaviBL;
import com.autonavi.xm.navigation.engine.INaviBL.IDeviateCallback;
import com.autonavi.xm.navigation.engine.INaviBL.IMapOperateCallback;
import com.autonavi.xm.navigation.engine.INaviBL.IRouteResultCallback;
import com.autonavi.xm.navigation.engine.INaviBL.IViewToOverviewCallback;
import com.autonavi.xm.navigation.engine.LocationBL;
import com.autonavi.xm.navigation.engine.NativeNaviMid;
import com.autonavi.xm.navigation.engine.NaviBLImpl;
import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xm.navigation.engine.callback.IGCustomElementCallback;
import com.autonavi.xm.navigation.engine.callback.IGDrawMapCallback;
import com.autonavi.xm.navigation.engine.callback.IGSoundCallback;
import com.autonavi.xm.navigation.engine.callback.ISafeInfoCallback;
import com.autonavi.xm.navigation.engine.dto.GBitmap;
import com.autonavi.xm.navigation.engine.dto.GBuildRaiseInfo;
import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xm.navigation.engine.dto.GCarParallelRoad;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GCustomElement;
import com.autonavi.xm.navigation.engine.dto.GDetourRoadCityInfo;
import com.autonavi.xm.navigation.engine.dto.GDetourRoadInfo;
import com.autonavi.xm.navigation.engine.dto.GECompassData;
import com.autonavi.xm.navigation.engine.dto.GFCoord;
import com.autonavi.xm.navigation.engine.dto.GGuideRouteCityInfo;
import com.autonavi.xm.navigation.engine.dto.GHighWayManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GImageParam;
import com.autonavi.xm.navigation.engine.dto.GMapCenterInfo;
import com.autonavi.xm.navigation.engine.dto.GMapViewInfo;
import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GMoveMap;
import com.autonavi.xm.navigation.engine.dto.GObjectId;
import com.autonavi.xm.navigation.engine.dto.GOverViewParams;
import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.dto.GRGBA;
import com.autonavi.xm.navigation.engine.dto.GRect;
import com.autonavi.xm.navigation.engine.dto.GRoadAttr;
import com.autonavi.xm.navigation.engine.dto.GRoadInfo;
import com.autonavi.xm.navigation.engine.dto.GSafeAlertInfo;
import com.autonavi.xm.navigation.engine.dto.GSelectParam;
import com.autonavi.xm.navigation.engine.dto.GTrackLineInfo;
import com.autonavi.xm.navigation.engine.dto.GVersion;
import com.autonavi.xm.navigation.engine.dto.GZoomObject;
import com.autonavi.xm.navigation.engine.enumconst.GAdaLevel;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GCoordConvert;
import com.autonavi.xm.navigation.engine.enumconst.GDbType;
import com.autonavi.xm.navigation.engine.enumconst.GDynamicViewType;
import com.autonavi.xm.navigation.engine.enumconst.GGuideRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GLocDataType;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewType;
import com.autonavi.xm.navigation.engine.enumconst.GMouseStatus;
import com.autonavi.xm.navigation.engine.enumconst.GMoveMapOp;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GSelectCmd;
import com.autonavi.xm.navigation.engine.enumconst.GSetMapViewLevel;
import com.autonavi.xm.navigation.engine.enumconst.GSpeachText;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GTransFormType;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xmgd.R;
import com.autonavi.xmgd.application.FactoryMode;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.asdl.AsdlManager;
import com.autonavi.xmgd.carowner.CarOwnerManage;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.controls.LayerEntry;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;
import com.autonavi.xmgd.event.CarLaneEvent;
import com.autonavi.xmgd.event.CityChangeEvent;
import com.autonavi.xmgd.http.HttpRequestManager;
import com.autonavi.xmgd.manager.DemoManager;
import com.autonavi.xmgd.manager.LinkPluginManager;
import com.autonavi.xmgd.manager.NaviController;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.manager.TmcManager;
import com.autonavi.xmgd.mileage.AccountManager;
import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.plugin.PluginWrapper;
import com.autonavi.xmgd.plugin.interfaces.IPrefernceSettingItemPlugin;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.routecache.RouteCacheManager;
import com.autonavi.xmgd.search.PoiSearchLoader;
import com.autonavi.xmgd.search.SearchDataLoader;
import com.autonavi.xmgd.tts.MessageInfo;
import com.autonavi.xmgd.tts.TtsManager;
import com.autonavi.xmgd.state.LogicState;
import com.autonavi.xmgd.stats.PluginUsageStats;
import com.autonavi.xmgd.sync.SyncService;
import com.autonavi.xmgd.thirdparty.PopupNotice;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.user.GDAccountLogic;
import com.autonavi.xmgd.ut.UTCrashReport;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.utility.Yaho;
import com.meltadex.acra.AutoNaviCrashReport;
import com.meltadex.acra.CrashReportData;
import com.meltadex.tts.TtsEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Singleton facade over the engine object mNaviBL and the location layer built on it; obtain it
 * through createInstance, then call startUp before any engine-backed method.
 */
public class NaviLogic implements INaviLogic {

	/**
	 * Set by createInstance and cleared by destroyInstance; shareInstance returns whatever is
	 * here, so it gives null before creation or after destruction.
	 */
	private static NaviLogic instance = null;
	private INaviBL mNaviBL;
	private ILocationBL mLocationBL;

	/**
	 * Overview handle returned by GDBL_ViewToOverView, kept so innerRecoverView can hand it back
	 * to GDBL_RecoveryView.
	 */
	private int mBackupViewHandle;

	/**
	 * Null until startUp sets START_UP; cleanUp runs its teardown only in START_UP and then sets
	 * CLEAN_UP, so a second cleanUp only repeats the first TTS release.
	 */
	private LogicState mStatus;
	private Context context;

	private IBinder mBinder;

	/**
	 * Result of the engine startup; repeated startUp calls return it, and setScaleRate reaches the
	 * engine only when it is GD_ERR_OK.
	 */
	private GStatus gStartupStatus;

	private IMapOperator mMapOperator;
	// POI查询管理类
	private PoiManager mPoiManager;
	// demo引擎类
	DemoManager mMockManager;
	private TmcManager mTMCManager;

	/**
	 * Listener lists; the addCallback overloads skip null and duplicates, so each listener is
	 * notified once per event.
	 */
	private List<INaviLogic.IOnGuideEndCallback> mOnGuideEndCallbackList = new ArrayList<INaviLogic.IOnGuideEndCallback>();
	List<INaviLogic.IDemoCallback> mDemoCallbackList = new ArrayList<INaviLogic.IDemoCallback>();
	private List<INaviLogic.ISafeCallback> mSafeCallbackList = new ArrayList<INaviLogic.ISafeCallback>();

	/**
	 * True from the moment viewToOverView passes its busy check until recoveryView passes its own;
	 * createMapView and destroyMapView read it to reapply or undo the overview around view
	 * recreation.
	 */
	private boolean isInOverView = false;
	/**
	 * mFromType and mTrackRect keep the last viewToOverView arguments so innerViewToOverView can
	 * rebuild the same overview without the caller, for example from createMapView.
	 */
	private GTransFormType mFromType = GTransFormType.GTRANSFORM_VIEW_ROUTE;
	private GRect mTrackRect;

	/**
	 * Takes the speed of the first displayed safety item, or 0 when none is shown, and notifies
	 * the safe listeners only when it differs from mLastLimitSpeed. Example: stored 60, alert with
	 * nDisyplayCnt 0 gives onLimitSpeedChanged(60, 0) and stores 0; a second such alert notifies
	 * nobody.
	 */
	final void doSafeCallBack(GSafeAlertInfo pstAlertInfo) {
		short lastSpeed = 0;
		if (pstAlertInfo.nDisyplayCnt > 0) {
			lastSpeed = pstAlertInfo.pstDisplaySafety[0].n16Speed;
		}
		if (mLastLimitSpeed != lastSpeed) {
			if (mSafeCallbackList != null && mSafeCallbackList.size() > 0) {
				for (ISafeCallback callback : mSafeCallbackList) {
					callback.onLimitSpeedChanged(mLastLimitSpeed, lastSpeed);
				}
			}
			mLastLimitSpeed = lastSpeed;
		}
	}

	/**
	 * 创建实例
	 * @param context
	 * @return 实例
	 */
	public static INaviLogic createInstance(Context context) {
		// Only the first call creates the instance; later calls return it and ignore their context
		// argument.
		if (null == instance) {
			instance = new NaviLogic(context);
		}
		return instance;
	}

	/**
	 *销毁实例
	 */
	public static void destroyInstance() {
		if (Tool.LOG) {
			Tool.LOG_D("autonavi70_hmi", "NaviLogic destroyInstance");
		}
		// Drops only the static reference; it does not call cleanUp, so engine teardown must
		// happen separately.
		if (instance != null) {
			instance = null;
		}
	}

	/**
	 * 初始化CrashReport
	 */
	private boolean initCrashReport() {
		// Engine and map versions are read here for crash-report metadata; the map version comes
		// from the data folder under NAVIDATA and becomes an empty string when the engine returns
		// null.
		GVersion engVersion = StaticNaviBL.getInstance().getEngineVersion();
		GVersion mapVersion = StaticNaviBL.getInstance().getMapVersion(
				NaviApplication.NAVIDATA + "data/");
		String engVs = engVersion.szVersion;
		String mapVs = (null != mapVersion) ? mapVersion.szVersion : "";
		PackageManager pm = context.getPackageManager();
		// Fallback app version, used when the package lookup throws NameNotFoundException or
		// returns null.
		String version = "5.1.8.518";
		try {
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (null != pinfo) {
				version = pinfo.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The same three keys are written to both crash reporters so their reports carry matching
		// version data.
		AutoNaviCrashReport.putCustomData("app_version", version);
		AutoNaviCrashReport.putCustomData("mek_version", engVs);
		AutoNaviCrashReport.putCustomData("data_version", mapVs);
		CrashReportData.getInstance().put("app_version", version).put("mek_version", engVs).put("data_version", mapVs);

		initUTCrashReport(engVs, mapVs);
		return true;
	}

	// 初始化插件是否存在信息
	private void initInstallPluginExist() {
		// 设置插件是否安装状态，初始状态为存在
		NaviApplication.setPluginExist_AR(true);
		NaviApplication.setPluginExist_Voice(true);
		NaviApplication.setPluginExist_RTTC(true);
		if (null != PluginManager.shareInstance()) {
			// Queries plugins by interface type; for the entry whose package matches, load returns
			// nonzero when the plugin is valid, and only then is it wrapped in a LayerEntry and
			// given setting number 1 and its own current index.
			String centerType = "com.autonavi.xmgd.plugin.interfaces.IPrefernceSettingItemPlugin";
			List plugins = PluginManager.shareInstance()
					.queryPlugin(centerType);
			if (plugins != null && !plugins.isEmpty()) {
				for (int i = 0, size = plugins.size(); i < size; ++i) {
					PluginWrapper ppw = (PluginWrapper) plugins.get(i);
					if (ppw.getPackageName().equals(
							"com.plugin.installapk.newrttc_v2")) {

						// 加载设置项插件
						int exact = ppw.load(Tool.getTool()
								.getApplicationContext(), null);
						if (exact != 0) { // 插件合法
							LayerEntry le = new LayerEntry(exact, ppw);
							IPrefernceSettingItemPlugin plugin = (IPrefernceSettingItemPlugin) le.plugin
									.getPlugin();
							plugin.setSettingNum(1);
							plugin.setIndex(plugin.getIndex());
						}
					}
				}
			}

			NaviApplication.setPluginExist_HighWay(true);
			
			// The recorder flag reflects only whether this query returns a non-empty list.
			centerType = "com.plugin.installapk.navigator.recorder";
			plugins = PluginManager.shareInstance()
					.queryPlugin(centerType);
			if (plugins != null && !plugins.isEmpty()) {
				NaviApplication.setPluginExist_Recorder(true);
			} else {
				NaviApplication.setPluginExist_Recorder(false);
			}
		}
	}

	/**
	 * 初始化plugin
	 * @param context
	 * @return
	 */
	private boolean initPlugins(Context context) {
		String defaultAppPath = NaviApplication.NAVIDATA + "buildin";
		PluginManager pm = PluginManager.getManager(context);
		// Plugins are gathered from the SD-card plugin folder, installed packages and the host
		// private directory, then sorted; initInstallPluginExist runs afterwards so its queries
		// see the collected set.
		pm.collectOutterPluginFromSDCard(NaviApplication.NAVIDATA
				+ Resource.getResource(context).mPluginDir, false,
				null, 0);
		pm.collectOutterPluginFromInstallApk(null, 0);
		pm.collectWebPluginFromHostPrivateDir(null, 0);
		pm.sortPlugin();
		initInstallPluginExist();
		return true;
	}

	/**
	 * 初始化TTS
	 * @return
	 */
	private boolean initTTS() {
		// Private data directory of the app, built from its package name, passed to the TTS engine
		// as its text path.
		String szTTSTextPathLpk = "/data/data/"
				+ context.getApplicationInfo().packageName + "/";
		ArrayList<String> list = new ArrayList<String>();

		// Prefers the android subfolder of the TTS directory and falls back to the directory
		// itself when no .irf file is found. Example: no .irf under the subfolder, the parent is
		// searched; if that is empty too, TtsEngine.init receives an empty file array.
		String szTTSPathbuiltin = NaviApplication.NAVIDATA
				+ context.getResources().getString(R.string.TTSDir)
				+ "android/";
		list = Tool.getDirFileNames(szTTSPathbuiltin, ".irf");
		if (list.size() == 0) {
			szTTSPathbuiltin = NaviApplication.NAVIDATA
					+ context.getResources().getString(R.string.TTSDir);
			list = Tool.getDirFileNames(szTTSPathbuiltin, ".irf");
		}
		Tool.LOG_D("autonavi70_hmi", "[NavliLogic]ttsPath : " + szTTSPathbuiltin);
		String[] strTTSFile = new String[list.size()];
		list.toArray(strTTSFile);

		TtsEngine.init(this.context, szTTSPathbuiltin, strTTSFile,
				szTTSTextPathLpk);
		boolean result = false;
		// Success depends only on TtsEngine.isReady; startUp aborts with GD_ERR_FAILED when this
		// returns false, before the engine is started.
		if (TtsEngine.isReady()) {
			TtsEngine.getInstance().setParam(1280, 3);
			result = true;
		}
		return result;
	}

	/**
	 * 初始化CrashReport
	 * @param engVs
	 * @param mapVs
	 */
	private void initUTCrashReport(String engVs, String mapVs) {
		UTCrashReport.init();
		UTCrashReport.init();
	}

	private void initYaho() {
		Yaho.load(NaviApplication.NAVIDATA + "yaho2");
	}

	// 恢复视图
	private GStatus innerRecoverView(boolean bIsAnimation) {
		// Fetches the main view handle, passes the backup handle in a one-element array so the
		// engine can update it, then runs the recovery dynamic view from that (possibly updated)
		// handle back to the main view.
		int[] handle = new int[1];
		mNaviBL.GDBL_GetMapViewHandle(GMapViewType.GMAP_VIEW_TYPE_MAIN, handle);
		int[] mapViewHande = { mBackupViewHandle };
		mNaviBL.GDBL_RecoveryView(mapViewHande, handle[0]);
		return mNaviBL.GDBL_DynamicView(mapViewHande[0], handle[0],
				GDynamicViewType.GDYNAMIC_VIEW_RECOVERY, bIsAnimation);
	}

	// 全览算路路线
	private GStatus innerViewToOverView(boolean bIsAnimation) {
		// Fails early without a context or engine. The source rectangle is the whole screen; the
		// target leaves out the top menu plus status bar and the bottom menu. Example: screen
		// 1080x1920, top menu 150, status bar 60, bottom menu 200 gives GRect(0, 210, 1080, 1720).
		GStatus eResult = GStatus.GD_ERR_FAILED;
		if (context == null || mNaviBL == null) {
			return eResult;
		}
		int[] handle = new int[1];
		int[] xy = Tool.getScreenSize(context);
		GRect gsrcMapContext = new GRect(0, 0, xy[0], xy[1]);
		int bottom = (int) context.getResources().getDimension(
				R.dimen.kNaviBottomMenuHeight);
		int top = (int) context.getResources().getDimension(
				R.dimen.kNaviTopMenuHeight) + (int) Tool.getStatusBarHeight(context);

		GRect gDestMapContext = new GRect(0, top, xy[0], (xy[1] - bottom));
		eResult = GStatus.GD_ERR_FAILED;

		// Overview needs the current map view info for its map mode; with no current view the
		// method fails here.
		GMapViewInfo pInfo = GetMapViewInfo();
		if (pInfo == null) {
			return eResult;
		}
		GOverViewParams pstOverViewParams = new GOverViewParams(
				mFromType.ordinal(), gDestMapContext, gsrcMapContext, true,
				pInfo.eMapMode.ordinal(), mTrackRect);

		int[] tempHandle = new int[1];
		mNaviBL.GDBL_GetMapViewHandle(GMapViewType.GMAP_VIEW_TYPE_MAIN,
				tempHandle);
		eResult = mNaviBL.GDBL_ViewToOverView(tempHandle[0],
				pstOverViewParams, handle);

		// Only a successful overview stores its handle as the backup; the transform animation then
		// runs from that handle to the main view.
		if (eResult == GStatus.GD_ERR_OK) {
			mBackupViewHandle = handle[0];
		} else {
			return GStatus.GD_ERR_FAILED;
		}

		return mNaviBL.GDBL_DynamicView(handle[0], tempHandle[0],
				GDynamicViewType.GDYNAMIC_VIEW_TRANSFORM, bIsAnimation);

	}
	
	/**
	 * Lane and city listeners are told about a new map center only when the move succeeded.
	 */
	private void notifyMapCenterChanged(GStatus result) {
		if(result == GStatus.GD_ERR_OK){
			CarLaneEvent.getInstance().onMapCenterChanged(result);
			CityChangeEvent.getInstance().onMapCenterChanged();
		}
	}

	/** 构造函数 */
	private NaviLogic(Context context) {
		// Creates the engine object and a location layer bound to it; nothing is started until
		// startUp.
		this.context = context;
		mNaviBL = new NaviBLImpl();
		mLocationBL = new LocationBL(mNaviBL);
	}

	public static NaviLogic shareInstance() {
		return instance;
	}

	/**
	 * Null when no map view is current; otherwise the entry the engine wrote for that handle.
	 */
	public GMapViewInfo GetMapViewInfo() {
		int handle = mNaviBL.getCurrentHMapView();
		if (handle == 0) {
			return null;
		}
		GMapViewInfo[] mapViewInfo = new GMapViewInfo[1];
		mNaviBL.GDBL_GetMapViewInfo(handle, mapViewInfo);
		return mapViewInfo[0];
	}

	public GStatus WGSToGDCoord(GCoord GCoord2k, GCoord[] GCoordBeijing) {
		return mNaviBL.GDBL_WGSToGDCoord(GCoord2k, GCoordBeijing);
	}

	/**
	 * Null and already-registered callbacks are ignored; the other overloads follow the same rule.
	 */
	public void addCallback(INaviLogic.IDemoCallback callback) {
		if (callback != null) {
			if (mDemoCallbackList.contains(callback)) {
				return;
			}
			mDemoCallbackList.add(callback);
		}
	}

	public void addCallback(INaviLogic.IOnGuideEndCallback callback) {
		if (callback != null) {
			if (mOnGuideEndCallbackList.contains(callback)) {
				return;
			}
			mOnGuideEndCallbackList.add(callback);
		}

	}

	public void addCallback(INaviLogic.ISafeCallback callback) {
		if (callback != null) {
			if (mSafeCallbackList.contains(callback)) {
				return;
			}
			mSafeCallbackList.add(callback);
		}

	}

	@Override
	public GStatus addDetourRoad(GDetourRoadInfo info) {
		return mNaviBL.GDBL_AddDetourRoad(info);
	}

	@Override
	public void addDeviateCallback(IDeviateCallback callback) {
		mNaviBL.addDeviateCallback(callback);

	}

	@Override
	public void addMapOperateCallback(IMapOperateCallback callback) {
		mNaviBL.addMapOperateCallback(callback);
	}

	@Override
	public void addRouteResultCallback(IRouteResultCallback callback) {
		mNaviBL.addRouteResultCallback(callback);
	}

	@Override
	public void addViewToOverviewCallback(IViewToOverviewCallback callback) {
		mNaviBL.addViewToOverviewCallback(callback);
	}

	/**
	 * Returns null, not a status, when no map view is current; on success the map-center listeners
	 * are notified.
	 */
	public GStatus adjustCar(GCoord stMapCenter) {
		final int mapHandle = mNaviBL.getCurrentHMapView();
		if (mapHandle == 0) {
			return null;
		}
		GStatus result = mNaviBL.GDBL_AdjustCar(mapHandle, stMapCenter);
		notifyMapCenterChanged(result);
		return result;
	}

	/** 计算两点之间的距离 */
	public int calDistance(int sx, int sy, int ex, int ey) {
		GCoord start = new GCoord(sx, sy);
		GCoord end = new GCoord(ex, ey);
		return calDistance(start, end);
	}

	public int calDistance(GCoord startCoord, GCoord endCoord) {
		if (startCoord == null || endCoord == null) {
			return -1;
		}
		// Starts at -1, which is returned unless the engine writes a distance; null endpoints also
		// give -1.
		int[] distance = { -1 };
		mNaviBL.GDBL_CalcDistance(startCoord, endCoord, distance);
		return distance[0];
	}

	public int calDistance(GFCoord startPoint, GFCoord endPoint) {
		if (startPoint == null || endPoint == null) {
			return -1;
		}
		// Screen points are converted to geographic ones first; a failed conversion yields null,
		// which the GCoord overload turns into -1.
		GCoord start = screenToGeoCoord(startPoint);
		GCoord end = screenToGeoCoord(endPoint);
		return calDistance(start, end);
	}

	/** 计算到车标的距离 */
	public int calDistanceToCar(GCoord gCoord) {
		// -1 unless the engine returns the car position successfully.
		int distance = -1;
		if (mNaviBL != null) {
			GCarInfo[] pCarInfos = new GCarInfo[1];
			GStatus status = mNaviBL.GDBL_GetCarInfo(pCarInfos);
			if (status == GStatus.GD_ERR_OK) {
				distance = calDistance(gCoord, pCarInfos[0].Coord);

			}
		}
		return distance;
	}

	/** 计算到地图中心的距离 */
	public int calDistanceToMapC(GCoord gCoord) {
		// -1 when no map view is current or the center query fails; otherwise the distance to the
		// view's center coordinate.
		int distance = -1;
		if (mNaviBL != null) {
			int hDynamicMap = mNaviBL.getCurrentHMapView();
			if (hDynamicMap != 0) {
				GMapCenterInfo[] pMapCenterInfo = new GMapCenterInfo[1];
				GStatus status = mNaviBL.GDBL_GetMapCenterInfo(hDynamicMap,
						pMapCenterInfo);
				if (status == GStatus.GD_ERR_OK) {
					GCoord tagCoord = pMapCenterInfo[0].CenterCoord;
					distance = calDistance(gCoord, tagCoord);
				}

			}
		}
		return distance;
	}

	public GStatus changeParallelRoad() {
		GStatus status = GStatus.GD_ERR_FAILED;
		GCarParallelRoad[][] pParallerRoads = new GCarParallelRoad[1][];
		int[] nRoadCounts = new int[1];
		status = mNaviBL
				.GDBL_GetCarParallelRoads(pParallerRoads, nRoadCounts);
		// With no parallel roads the status of the query itself is returned.
		if (pParallerRoads[0] == null || pParallerRoads[0].length == 0)
			return status;
		// Only the first parallel road is used; after a successful switch a route recalculation of
		// the change-road type starts, but only while a guide route exists.
		GCarParallelRoad ppr = pParallerRoads[0][0];
		if (ppr != null) {
			GObjectId id = ppr.stObjectId;
			status = mNaviBL.GDBL_ChangeCarRoad(id);
			if (status == GStatus.GD_ERR_OK) {
				RouteManager rouM = RouteManager.getInstance();
				if (rouM != null && (rouM.hasGuideRoute())) {
					mNaviBL.GDBL_StartRouteCalculation(GCalRouteType.GROU_CAL_CHANGECARROAD);
				}
			}
		}
		return status;
	}

	public void cleanUp() {
		Tool.LOG_D("autonavi70_hmi", "[NaviLogic]cleanUp: " + mStatus);
		// TTS is released on every call, even when the logic was never started.
		TtsEngine.release();
		if (mStatus == LogicState.START_UP) {
			mOnGuideEndCallbackList.clear();
			mDemoCallbackList.clear();
			// Detaches the GDemoCallback set in startUp before the managers and lists it uses are
			// torn down.
			mNaviBL.setCallback(null);
			Tool.LOG_D("autonavi70_hmi", "[NaviLogic]mLocationBL.GDBL_Cleanup start");
			// Settings are saved before NaviSettings.release discards them.
			if (NaviSettings.getInstance() != null) {
				NaviSettings.getInstance().saveConfig();
			}
			TmcManager.destroy();
			NaviController.destroy();
			NaviSettings.release();
			// Location cleanup and the destruction of managers built on mNaviBL come before the
			// engine's own GDBL_Cleanup below.
			mLocationBL.GDBL_Cleanup();

			Tool.LOG_D("autonavi70_hmi", "[NaviLogic]mNaviBL.GDBL_Clearup start");
			RouteManager.destroy();
			DemoManager.destroy();
			PoiManager.reset();
			TtsEngine.release();
			LinkPluginManager.destroy();
			PluginManager.freeManager();
			CarOwnerManage.freeManager();
			AccountManager.destroy();
			PoiSearchLoader.destroyAll();
			SearchDataLoader.destroyAll();
			ThirdPartyStastics.destroy();
			// The engine cleanup call sits inside the log argument, so it runs whenever this line
			// runs, whatever the log level.
			Tool.LOG_D("autonavi70_hmi",
					"[NaviLogic]GDBL_Cleanup : " + mNaviBL.GDBL_Cleanup());
			GDAccountLogic.onDestroy();
			UTCrashReport.release();
			// After this a later startUp no longer sees START_UP and runs the full initialization
			// again.
			mStatus = LogicState.CLEAN_UP;
			PluginUsageStats.release();
			IntentHistoryStack.release();
			PageStateManager.clearInstance();
			SyncService.release();
			HttpRequestManager.getInstance().release();
			PopupNotice.destroy();
		}
	}

	public GStatus closeZoomView() {
		return mNaviBL.GDBL_CloseZoomView();
	}

	public GStatus configsGetRect(GParam param, GRect[] rect) {
		return mNaviBL.GDBL_GetRect(param, rect);
	}

	/**
	 * On success the settings are bound to the context; if an overview was active it is repainted
	 * and rebuilt without animation from the stored overview parameters.
	 */
	public GStatus createMapView() {
		GStatus status = mNaviBL.GDBL_CreateView();
		Tool.LOG_D("autonavi70_hmi","[NaviLogic]createMapView result: " + status);
		if (status == GStatus.GD_ERR_OK) {
			NaviSettings.getInstance().bindContext(context);
		}
		if (isInOverView) {
			repaintMap();
			innerViewToOverView(false);
		}
		return status;
	}

	public GStatus deleteCityDB(int cityId, GDbType eDbType) {
		return NativeNaviMid.GDMID_DeleteCityDB(cityId, eDbType);
	}

	/**
	 * An active overview is undone before the view is destroyed, while isInOverView stays true so
	 * createMapView can reapply it.
	 */
	public void destroyMapView() {
		if (isInOverView) {
			innerRecoverView(false);
		}
		mNaviBL.GDBL_DestroyView();
	}

	public boolean drawText(String pText, int nLeft, int nTop, int nfontHeight,
			int nfontWeight, int nfontFAmiliy, int nRGB_R, int nRGB_G,
			int nRGB_B, int nAlpha, int nFillAlpha) {
		return mNaviBL.GDBL_DrawText(pText, nLeft, nTop, nfontHeight,
				nfontWeight, nfontFAmiliy, nRGB_R, nRGB_G, nRGB_B, nAlpha,
				nFillAlpha);
	}

	public void freezeMap() {
		if (mNaviBL != null) {
			mNaviBL.GDBL_FreezeMap();
		}
	}

	/**
	 * Returns null without input or a current view, and also when both converted coordinates are
	 * at most 0. Example: (0, 0) or (-5, -3) give null, but (-5, 40) is returned.
	 */
	public GFCoord geoToScreenCoord(GCoord geoCoord) {
		if (geoCoord == null) {
			return null;
		}
		int hDynamicMapView = mNaviBL.getCurrentHMapView();
		if (hDynamicMapView == 0) {
			return null;
		}
		GFCoord screenCoord = new GFCoord(0.0, 0.0);
		mNaviBL.GDBL_CoordConvert(hDynamicMapView,
				GCoordConvert.GCC_GEO_TO_SCR, screenCoord, geoCoord);
		if ((screenCoord.x <= 0) && (screenCoord.y <= 0)) {
			screenCoord = null;
		}
		return screenCoord;
	}

	public GCarInfo getCarInfo() {
		GCarInfo[] carInfo = new GCarInfo[1];
		mNaviBL.GDBL_GetCarInfo(carInfo);
		return carInfo[0];
	}

	/**
	 * Last limit speed seen in safety alerts, reset to 0 when a demo stops; getCurrentLimitSpeed
	 * reads it.
	 */
	int mLastLimitSpeed = 0;

	public int getCurrentLimitSpeed() {

		return mLastLimitSpeed;
	}

	public GDetourRoadCityInfo[] getDetourRoadCityInfo(String cityName) {
		if (mNaviBL != null) {
			GDetourRoadCityInfo[][] pCityInfo = new GDetourRoadCityInfo[1][];
			int[] nDetourRoadCityCount = new int[1];
			GStatus status = mNaviBL.GDBL_GetDetourRoadCityInfo(cityName,
					pCityInfo, nDetourRoadCityCount);
			if (status == GStatus.GD_ERR_OK) {
				return pCityInfo[0];
			}

		}
		return null;
	}

	public GStatus getEngineInitStatus() {
		return gStartupStatus;
	}

	public GStatus getGHighWayManeuverInfo(GHighWayManeuverInfo[] pInfo) {
		return mNaviBL.getHighWayManeuverInfo(pInfo);
	}

	public GStatus getImage(GImageParam param, GBitmap[] bitmap) {
		return mNaviBL.GDBL_GetImage(param, bitmap);
	}

	/**
	 * 0 when no map view is current or the engine gives no center info; otherwise the first admin
	 * code the POI manager finds for the center coordinate.
	 */
	public int getMapCenterAdmincode() {
		int adminCode = 0;
		int hDynamicMapView = mNaviBL.getCurrentHMapView();
		if (hDynamicMapView != 0) {
			GMapCenterInfo[] pMapCenterInfo = new GMapCenterInfo[1];
			mNaviBL.GDBL_GetMapCenterInfo(hDynamicMapView, pMapCenterInfo);
			if (pMapCenterInfo[0] != null) {

				adminCode = PoiManager.getInstance().getFirstAdcode(
						pMapCenterInfo[0].CenterCoord);
			}
		}
		return adminCode;
	}

	public GCoord getMapCenterCoord() {
		int hDynamicMapView = mNaviBL.getCurrentHMapView();
		if (hDynamicMapView != 0) {
			GMapViewInfo[] pMapCenterInfo = new GMapViewInfo[1];
			// The engine query runs inside the log argument, so it is executed whatever the log
			// level; the center comes from GMapViewInfo, not GMapCenterInfo.
			Tool.LOG_D("autonavi70_hmi", "[NaviLogic] getMapCenterCoord "
					+ mNaviBL.GDBL_GetMapViewInfo(hDynamicMapView, pMapCenterInfo)
					+ ",pMapCenterInfo :" + pMapCenterInfo[0]);
			if (pMapCenterInfo[0] != null) {
				Tool.LOG_D("autonavi70_hmi", "[NaviLogic] getMapCenterCoord eMapMode :"
						+ pMapCenterInfo[0].eMapMode + ",eScaleLevel :"
						+ pMapCenterInfo[0].eScaleLevel + ",eViewType :"
						+ pMapCenterInfo[0].eViewType + ",MapCenter :"
						+ pMapCenterInfo[0].MapCenter);
				return pMapCenterInfo[0].MapCenter;
			}
		}
		return null;
	}

	public GMapCenterInfo getMapCenterInfo() {
		int hDynamicMapView = mNaviBL.getCurrentHMapView();
		if (hDynamicMapView != 0) {
			GMapCenterInfo[] pMapCenterInfo = new GMapCenterInfo[1];
			mNaviBL.GDBL_GetMapCenterInfo(hDynamicMapView, pMapCenterInfo);
			if (pMapCenterInfo[0] != null) {
				// Road names pass through Tool.replaceRoadName, and the rewritten name is stored
				// in the returned object.
				if (pMapCenterInfo[0].szRoadName != null) {
					pMapCenterInfo[0].szRoadName = Tool
							.replaceRoadName(pMapCenterInfo[0].szRoadName);
				}
				return pMapCenterInfo[0];
			}
		}
		return null;
	}

	/**
	 * Builds a POI for the map center named after the nearest POI plus the nearby_map string, or
	 * returns null without a view or center info.
	 */
	public PoiInfo getMapCenterPoi() {
		PoiInfo mapCenterPoiInfo = null;
		int hDynamicMapView = mNaviBL.getCurrentHMapView();
		if (hDynamicMapView != 0) {
			GMapCenterInfo[] pMapCenterInfo = new GMapCenterInfo[1];
			mNaviBL.GDBL_GetMapCenterInfo(hDynamicMapView, pMapCenterInfo);
			if (pMapCenterInfo[0] != null) {
				GCoord gCoord = pMapCenterInfo[0].CenterCoord;
				PoiManager manager = PoiManager.getInstance();
				String name = manager.getNearestPoiName(gCoord);
				Context app = Tool.getTool().getApplicationContext();
				Locale lc = app.getResources().getConfiguration().locale;				
				// The nearby_map label goes before the name unless the locale is simplified
				// Chinese, traditional Chinese or zh_HK. Example: en_US gives label, space, name;
				// zh_CN gives name, space, label.
				if (!Locale.SIMPLIFIED_CHINESE.equals(lc)&& !Locale.TRADITIONAL_CHINESE.equals(lc)
						&& !lc.toString().equals("zh_HK")
						) {
					name = Tool.getString(Tool.getTool().getApplicationContext(),R.string.nearby_map)	+ " "	+ name;			
				}else {				
					name = name	+ " "	+ Tool.getString(Tool.getTool().getApplicationContext(),R.string.nearby_map);
				}			
				mapCenterPoiInfo = new PoiInfo(gCoord,
						Tool.getSystemLanguage(context));
				mapCenterPoiInfo.szName = name;
			}
		}
		return mapCenterPoiInfo;
	}

	public IMapOperator getMapOperator() {
		return mMapOperator;
	}

	@Override
	public String getNameFormCoord(GCoord gcoord) {
		return PoiManager.getInstance().getNearestPoiName(gcoord);
	}

	@Override
	public GRoadAttr getRoadAttr(GObjectId stLastElement,
			GObjectId stCurrElement, int nSide) {

		// Null unless the engine reports GD_ERR_OK.
		GRoadAttr[] roadAttr = new GRoadAttr[1];
		GStatus ret = mNaviBL.GDBL_GetRoadAttr(stLastElement, stCurrElement,
				nSide, roadAttr);
		if (ret == GStatus.GD_ERR_OK) {
			return roadAttr[0];
		} else {
			return null;
		}
	}

	public GRoadInfo getRoadInfoByCoord(GCoord point) {
		GRoadInfo[] roadInfo = new GRoadInfo[1];
		GStatus ret = mNaviBL.GDBL_GetRoadInfoByCoord(point, roadInfo);
		if (ret == GStatus.GD_ERR_OK) {
			return roadInfo[0];
		} else {
			return null;
		}
	}

	public GStatus getRouteCityInfo(int nAdmincode, GGuideRouteType eGuideType,
			GAdaLevel eAdaLevel, GGuideRouteCityInfo[] pInfo) {
		return NativeNaviMid.GDMID_GetGuideRouteCityInfo(nAdmincode,
				eGuideType, eAdaLevel, pInfo);
	}

	public GZoomLevel getZoomLevel() {
		GMapViewInfo viewInfo = GetMapViewInfo();
		if (viewInfo != null) {
			return viewInfo.eScaleLevel;
		}
		return null;
	}

	public GZoomObject getZoomViewObject() {
		GZoomObject[] zoomObjectArr = new GZoomObject[1];
		GStatus gStatus = mNaviBL.GDBL_GetZoomViewObject(zoomObjectArr);
		if (gStatus == GStatus.GD_ERR_OK) {
			return zoomObjectArr[0];
		} else {
			return null;
		}
	}

	public void goCar() {
		notifyMapCenterChanged(mNaviBL.GDBL_GoToCCP());
	}

	/**
	 * Writes the lane parameter only when lanes are shown; unlike showCarLanes it does not
	 * repaint.
	 */
	public void hideCarLanes() {
		if (isCarLaneShown()) {
			mNaviBL.GDBL_SetParam(GParam.G_GUIDE_SHOWLANES, 0);
		}
	}
	
	/**
	 * The Resource object must load before its assets directory is published to
	 * NaviApplication.ASSETSDATA; startUp calls this after TTS setup.
	 */
	public void initReources() {
		Resource.getResource(this.context);
		NaviApplication.ASSETSDATA = Resource.getResource(this.context).mAssetsDir;
	}

	/** 判断是否显示车道信息 */
	public boolean isCarLaneShown() {
		// True only when the parameter read succeeds and equals 1.
		Integer[] param = new Integer[1];
		GStatus status = mNaviBL.GDBL_GetParam(GParam.G_GUIDE_SHOWLANES, param);
		if (status == GStatus.GD_ERR_OK) {
			return 1 == param[0];
		}
		return false;
	}

	public boolean isInOverView() {
		return isInOverView;
	}

	/**
	 * Compares the car coordinate with the map center exactly; any difference in x or y counts as
	 * moved, and missing car or center info counts as not moved.
	 */
	public boolean isMapMoved() {
		GCarInfo carInfo = getCarInfo();
		GMapCenterInfo mapCenterInfo = getMapCenterInfo();
		if (carInfo != null && mapCenterInfo != null) {
			if (!(carInfo.Coord.x == mapCenterInfo.CenterCoord.x
					&& +carInfo.Coord.y == mapCenterInfo.CenterCoord.y)) {
				return true;
			}
		}
		return false;
	}

	public boolean isShowRouteCross() {
		return mNaviBL.GDBL_isShowRouteCross();
	}

	public GStatus locDeleteCityDB(int cityId, GDbType eDbType) {
		return NativeNaviMid.GDMID_LocDeleteCityDB(cityId, eDbType);
	}

	public GStatus locPrepareUpdateCityDB(int cityId, GDbType eDbType) {
		return NativeNaviMid.GDMID_LocPrepareUpdateCityDB(cityId, eDbType);
	}

	public GStatus locUpdateCityDBFinished(int cityId, GDbType eDbType) {
		return NativeNaviMid.GDMID_LocUpdateCityDBFinished(cityId, eDbType);
	}

	/**
	 * Does nothing without a current view; the delta is sent with MOUSE_MOVE status and listeners
	 * hear of a successful move.
	 */
	public void moveMap(int sx, int sy, GMoveMapOp eOP) {
		GCoord stDeltaMove = new GCoord(sx, sy);
		int hMapView = mNaviBL.getCurrentHMapView();
		GStatus status;
		if (hMapView != 0) {
			GMoveMap pstParam = new GMoveMap(eOP.ordinal(), stDeltaMove,
					GMouseStatus.MOUSE_MOVE);
			status = mNaviBL.GDBL_MoveMapView(hMapView, pstParam);
			notifyMapCenterChanged(status);
		}
	}

	/**
	 * Only the delta and operation of the given GMoveMap are used; the mouse status is rebuilt as
	 * MOUSE_MOVE.
	 */
	public void moveMap(GMoveMap pstParam) {
		moveMap(pstParam.deltaCoord.x, pstParam.deltaCoord.y, pstParam.eOP);
	}

	public GStatus prepareUpdateCityDB(int cityId, GDbType eDbType) {
		return NativeNaviMid.GDMID_PrepareUpdateCityDB(cityId, eDbType);
	}

	/**
	 * Refuses while a zoom or overview transform is running, leaving isInOverView untouched;
	 * otherwise clears it and restores the saved view.
	 */
	public GStatus recoveryView(boolean bIsAnimation) {
		GStatus eResult = GStatus.GD_ERR_FAILED;
		if (mNaviBL.GDBL_IsZooming()
				|| mNaviBL.GDBL_IsViewToOverViewRunning()) {
			return eResult;
		}
		isInOverView = false;
		eResult = innerRecoverView(bIsAnimation);
		return eResult;
	}

	/**
	 * The UUID set result is only logged; the returned status is the engine's user validation.
	 */
	public GStatus register() {
		Tool.LOG_E("autonavi70_hmi", "[NaviLogic]register GDBL_SetCustomUUID ret = "
				+ mNaviBL.GDBL_SetCustomUUID("1234567890"));
		return mNaviBL.GDBL_IsValidateUser();
	}

	public void removeCallback(INaviLogic.IDemoCallback callback) {
		if (callback != null) {
			if (mDemoCallbackList.contains(callback)) {
				mDemoCallbackList.remove(callback);
			}
		}

	}

	public void removeCallback(INaviLogic.IOnGuideEndCallback callback) {
		if (callback != null) {
			if (mOnGuideEndCallbackList.contains(callback)) {
				mOnGuideEndCallbackList.remove(callback);
			}
		}

	}

	public void removeCallback(INaviLogic.ISafeCallback callback) {
		if (callback != null) {
			if (mSafeCallbackList.contains(callback)) {
				mSafeCallbackList.remove(callback);
			}
		}

	}

	@Override
	public void removeDeviateCallback(IDeviateCallback callback) {
		mNaviBL.removeDeviateCallback(callback);

	}

	@Override
	public void removeMapOperateCallback(IMapOperateCallback callback) {
		mNaviBL.removeMapOperateCallback(callback);
	}

	@Override
	public void removeRouteResultCallback(IRouteResultCallback callback) {
		mNaviBL.removeRouteResultCallback(callback);
	}

	@Override
	public void removeViewToOverviewCallback(IViewToOverviewCallback callback) {
		mNaviBL.removeViewToOverviewCallback(callback);
	}

	public void repaintMap() {
		Tool.LOG_D("autonavi70_hmi","[NaviLogic]repaintMap result: " + mNaviBL.GDBL_RefreshMapView(true));
	}

	public void repaintMapUseType() {
		mNaviBL.GDBL_RefreshMapView(false);
	}

	/**
	 * Same null rule as geoToScreenCoord: a result with both coordinates at most 0 becomes null.
	 */
	public GCoord screenToGeoCoord(GFCoord gFCoord) {
		if (gFCoord == null) {
			return null;
		}
		int hDynamicMapView = mNaviBL.getCurrentHMapView();
		if (hDynamicMapView == 0) {
			return null;
		}
		GCoord gCoord = new GCoord();
		mNaviBL.GDBL_CoordConvert(hDynamicMapView,
				GCoordConvert.GCC_SCR_TO_GEO, gFCoord, gCoord);
		if (gCoord.x <= 0 && gCoord.y <= 0) {
			gCoord = null;
		}
		return gCoord;
	}

	/**
	 * Hit-tests the main view at the coordinate; the first hit becomes the result, null when there
	 * is none or the coordinate is null.
	 */
	public PoiInfo selectPoi(GCoord coord) {
		PoiInfo poi = null;
		if (coord != null) {
			GSelectParam selectParam = new GSelectParam(
					GMapViewType.GMAP_VIEW_TYPE_MAIN.ordinal(), coord,
					GSelectCmd.GSELECT_CMD_POINT.nativeValue);
			GPoi[][] pPoiArr = new GPoi[1][];
			int[] pPoiArrCount = new int[1];
			GStatus ret = mNaviBL.GDBL_SelectElementsByHit(selectParam, pPoiArr,
					pPoiArrCount);
			if (ret == GStatus.GD_ERR_OK && pPoiArrCount[0] > 0) {
				poi = PoiInfo.fromGPoi(pPoiArr[0][0],
						Tool.getSystemLanguage(context));
			}
		}
		return poi;
	}

	public void setBuildingRaiseInfo(GBuildRaiseInfo pstData) {
		mNaviBL.GDBL_SetBuildingRaiseInfo(pstData);
	}

	public void setDumpNMEAEnable(boolean bDump) {

		mNaviBL.GDBL_DumpNMEA(bDump);
	}

	public GStatus setECompassData(GECompassData compassData) {
		return mNaviBL.GDBL_SetLocData(GLocDataType.GLOC_DATA_TYPE_E_COMPASS,
				compassData);
	}

	public void setGDrawMapCallback(IGDrawMapCallback drawMapCallback) {
		mNaviBL.GDBL_SetDrawMapCB(drawMapCallback);
	}

	public GStatus setGetElementCB(IGCustomElementCallback getElementCB) {
		return mNaviBL.GDBL_SetGetElementCB(getElementCB);
	}

	public GStatus setGetElementList(GCustomElement[] pEleList, int nEleCount,
			GBitmap[] pBmpList, int nBmpCount) {
		return mNaviBL.GDBL_SetGetElementList(pEleList, nEleCount, pBmpList,
				nBmpCount);
	}

	public void setMapViewBackground(boolean value) {
		if (NaviSettings.getInstance() != null) {
			NaviSettings.getInstance().setParam(
					GParam.G_BACKGROUND_MODE, value ? 1 : 0);
		}
	}

	/**
	 * Engine libraries are loaded before the path is handed over with its length; the log shows
	 * whether the directory exists.
	 */
	public void setNaviResouceDir(String path) {
		StaticNaviBL.loadEngineLibs(null, null);
		GStatus status = mNaviBL.GDBL_SetAppPath(path, path.length());
		Tool.LOG_E("autonavi70_hmi", "[NaviLogic]register GDBL_SetAppPath ret = "
				+ status + ",dir =" + path + ", isExist: " + (new File(path).exists()));
	}

	public GStatus setPositioningAccuracy(GRGBA fillColor, GRGBA strokeColor,
			float fStrokeWidhtInM) {

		return mNaviBL.GDBL_SetPositioningAccuracy(fillColor, strokeColor,
				fStrokeWidhtInM);
	}

	/**
	 * Before a successful startup the engine is not called and the logged status is the text null.
	 */
	public void setScaleRate(int nPPI_X, int nPPI_Y) {
		GStatus status = gStartupStatus == GStatus.GD_ERR_OK ? mNaviBL
				.GDBL_SetScaleRate(nPPI_X, nPPI_Y) : null;
		Tool.LOG_D("autonavi70_hmi", "  setScaleRate nPPI_X=" + nPPI_X
				+ "; nPPI_Y=" + nPPI_Y + "; status=" + String.valueOf(status));
	}

	public GStatus setTrackLineInfo(GTrackLineInfo[] pTrackLineInfo,
			GRect sLineRect) {
		// A null list clears the track lines with (null, 0, null), dropping the given rectangle.
		return (pTrackLineInfo != null) ? mNaviBL.GDBL_SetTrackLineInfo(
				pTrackLineInfo, pTrackLineInfo.length, sLineRect) : mNaviBL
				.GDBL_SetTrackLineInfo(null, 0, null);
	}

	/** 设置显示车道信息 */
	public void showCarLanes() {
		// Enables lanes only when hidden, then repaints so they appear.
		if (!isCarLaneShown()) {
			mNaviBL.GDBL_SetParam(GParam.G_GUIDE_SHOWLANES, 1);
			this.repaintMap();
		}
	}

	public GStatus showMapView(GMapViewType mapType, int crossIndex,
			int nEnlargeRectWidth, int nEnlargeRectHeight) {
		return mNaviBL.GDBL_ShowMapView(mapType, crossIndex, nEnlargeRectWidth,
				nEnlargeRectHeight);
	}

	public GStatus showRouteCross(IShowCrossLogic.IShowCrossEndListener listener, int left,
			int top, int bottom, boolean bIdxIncr, boolean bShowCross) {
		return mNaviBL.GDBL_ShowRouteCross(listener, left, top, bottom,
				bIdxIncr, bShowCross);
	}

	public void speakNaviSound() {
		mNaviBL.GDBL_SpeakNaviSound();
	}

	/**
	 * Returns the stored status when already started. Order: TTS must succeed, then resources and
	 * crash metadata, then the engine start with its sound and safety callbacks.
	 */
	public GStatus startUp(final Context context) {

		if (mStatus == LogicState.START_UP) {
			return gStartupStatus;
		}

		boolean ret = initTTS();
		if (!ret) {
			return GStatus.GD_ERR_FAILED;
		}

		this.initReources();
		initCrashReport();
		GStatus ret1 = mNaviBL.GDBL_Startup(context, new IGSoundCallback() {
			@Override
			public void pSoundFun(String TTS, int eSpeachText) {
				// Text is passed to the driving record only when a demo manager exists and no demo
				// is running or paused; speech is queued only when TTS is ready.
				boolean isTtsServiceOpen = TtsEngine.isReady();
				if (Tool.LOG) {
					Tool.LOG_D("autonavi70_hmi", "pSoundFun TtsService is :"
							+ isTtsServiceOpen + ",tts:" + TTS
							+ ",eSpeachText:" + eSpeachText);
				}
				// 添加首页驾驶记录的语音播报
				if (DemoManager.getInstance() != null
						&& !DemoManager.getInstance().isDemoRunning()
						&& !DemoManager.getInstance().isDemoPaused()) {
					DrivingRecordLogic.getInstance().parseVoiceStr(TTS);
				}
				if (isTtsServiceOpen) {
					// 安全提示类tts，播放提示音
					if (eSpeachText == GSpeachText.GSPEACH_TEXT_SAFE.ordinal()
							|| eSpeachText == GSpeachText.GSPEACH_TEXT_USERSAFE
									.ordinal()) {
						TtsManager.getInstance().playPrompt(context);
					}
					// The text is queued with a sound type derived from the speech kind, play mode
					// 0 and a fixed prefix; any exception while queuing is swallowed.
					try {
						MessageInfo info = new MessageInfo();
						info.soundType = Tool.GSpeachToSoundType(eSpeachText);
						info.playMode = 0;
						info.text = "[z1]" + TTS;
						TtsManager.getInstance().enqueue(info);
					} catch (Exception e) {
					}
				}
			}

		}, new ISafeInfoCallback() {

			@Override
			public int pSafeInfoCB(GSafeAlertInfo pstAlertInfo) {
				if (Tool.LOG) {
					int lenght = pstAlertInfo.nDisyplayCnt;
					Tool.LOG_D("autonavi70_hmi", "pSafeInfoCB pstAlertInfo num is :"
							+ lenght);
					if (lenght > 0) {
						Tool.LOG_D("autonavi70_hmi",
								"pSafeInfoCB pstAlertInfo is :"
										+ pstAlertInfo.pstDisplaySafety[0].n16Speed);
					}
				}
				doSafeCallBack(pstAlertInfo);
				return 0;
			}
			
		}

		);

		Tool.LOG_D("autonavi70_hmi", "[NaviLogic]startUp GDBL_Startup ret = " + ret1);

		gStartupStatus = ret1;

		// Only a successful engine start builds the rest: location layer, demo callback, route
		// manager, map operator, demo manager (used later by GDemoCallback), GPS, controller, POI,
		// TMC, settings, plugins and usage stats.
		if (gStartupStatus == GStatus.GD_ERR_OK) {
			mLocationBL.GDBL_Startup(context);
			mNaviBL.setCallback(new GDemoCallback());
			RouteManager.init(mNaviBL, context);
			mMapOperator = new MapOperator(mNaviBL);
			mMockManager = DemoManager.init(mNaviBL);
			mLocationBL.GDBL_StartRequestGPS();
			NaviController.init(context, mNaviBL,
					mLocationBL);
			mPoiManager = PoiManager.create(mNaviBL,
					context);
			mTMCManager = TmcManager.init(mNaviBL);
			NaviSettings.createInstance(mNaviBL).init(
					context);
			CarOwnerManage.createManager(context);
			RouteCacheManager.createInstance(context);
			AsdlManager.getInstance();
			LinkPluginManager.getInstance().init(context);
			AccountManager.init();
			initPlugins(context);
			PluginUsageStats.init(context);
			if(null != PluginUsageStats.getInstance()){
				PluginUsageStats.getInstance().start();
			}
		}
		// START_UP is recorded even when the engine failed, so later startUp calls return the
		// stored failure without retrying.
		mStatus = LogicState.START_UP;
		GDAccountLogic.getInstance(context);
		return gStartupStatus;
	}

	public GStatus unLoadImage(GImageParam sImageParam, GBitmap Bitmap) {
		return mNaviBL.GDBL_UnLoadImage(sImageParam, Bitmap);
	}

	public void unfreezeMap() {
		if (mNaviBL != null) {
			mNaviBL.GDBL_UnfreezeMap();
		}
	}

	public GStatus updateCityDBFinished(int cityId, GDbType eDbType) {
		return NativeNaviMid.GDMID_UpdateCityDBFinished(cityId, eDbType);
	}

	public GStatus updateCloudAvoidInfo(String json) {

		return mNaviBL.GDBL_UpdateCloudAvoidInfo(json);
	}

	public void viewMainMap() {
		GMapViewType mapType = GMapViewType.GMAP_VIEW_TYPE_MAIN;
		// Switches to the main view with zero cross index and size; the result is only logged.
		GStatus status = mNaviBL.GDBL_ShowMapView(mapType, 0, 0, 0);
		Tool.LOG_D("autonavi70_hmi","[NaviLogic]viewMainMap result: " + status);
	}

	public void viewShowCrossMap(int crossIndex) {
		GMapViewType mapType = GMapViewType.GMAP_VIEW_TYPE_MANEUVER_POINT;
		// Shows the maneuver view for the given cross index with zero enlarge size.
		mNaviBL.GDBL_ShowMapView(mapType, crossIndex, 0, 0);

	}

	// 传入一个可见的view的rect
	public GStatus viewToOverView(GRect visableViewRect,
			GTransFormType fromType, GRect trackRect, boolean bIsAnimation) {
		GStatus eResult = GStatus.GD_ERR_FAILED;
		if (mNaviBL.GDBL_IsZooming()
				|| mNaviBL.GDBL_IsViewToOverViewRunning()) {
			return eResult;
		}
		isInOverView = true;
		mFromType = fromType;
		mTrackRect = trackRect;

		eResult = innerViewToOverView(bIsAnimation);
		return eResult;
	}

	public void viewWholeMap() {
		GMapViewType mapType = GMapViewType.GMAP_VIEW_TYPE_MULTIWHOLE;
		// Shows the multi-whole view with zero index and size, ignoring the result.
		mNaviBL.GDBL_ShowMapView(mapType, 0, 0, 0);
	}

	public GStatus zoomToNoAnim(GZoomLevel zoomLevel) {
		// Fails without a current view; any zoom level is applied directly through
		// GSETMAPVIEW_LEVEL_ANY.
		final int mapHandle = mNaviBL.getCurrentHMapView();
		if (mapHandle == 0) {
			return GStatus.GD_ERR_FAILED;
		}
		return mNaviBL.GDBL_ZoomMapView(mapHandle,
				GSetMapViewLevel.GSETMAPVIEW_LEVEL_ANY, zoomLevel);
	}

	// 模拟导航回调
	class GDemoCallback implements INaviBL.IGDemoCallback {

		@Override
		public void onDemoStoped() {
			// Clears the stored limit speed without notifying the safe listeners.
			mLastLimitSpeed = 0;
		}

		@Override
		public void onDemoing(GStatus status) {
			// Listeners hear each demo step first; then the current maneuver's turn ID is checked,
			// and at 6 the demo is stopped and either restarted when factory mode allows repeats
			// or ended with the map returned to the car.
			for (INaviLogic.IDemoCallback demoCallback : mDemoCallbackList) {
				demoCallback.onDemoing(status);
			}
			GManeuverInfo info = RouteManager.getInstance()
					.getManeuverInfo();
			if (info != null) {
				int crossIndex = info.nTurnID;
				if (Tool.LOG) {
					Tool.LOG_D("autonavi70_hmi",
							"[GDemoCallback]onDemoing crossIndex= "
									+ crossIndex
									+ ",canRepeatSimluate:"
									+ FactoryMode.getInstance()
											.canRepeatSimluate());
				}
				if (crossIndex == 6) {
					Tool.LOG_D("autonavi70_hmi",
							"[MapDemoMode]doOnNaviOrDemo  end");
					if (FactoryMode.getInstance().canRepeatSimluate()) {
						mMockManager.stopDemo();
						mMockManager.startDemo();
					} else {
						mMockManager.stopDemo();
						goCar();
					}

				}

			}

		}

	}

}
