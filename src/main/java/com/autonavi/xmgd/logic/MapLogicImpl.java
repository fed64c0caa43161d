/*
 * Map-screen logic singleton that ties engine drawing, periodic positioning, along-route POI
 * search and plugin voice commands to one shared map view. The constructor registers an event
 * listener, a broadcast receiver, settings and location listeners and the engine's custom-element
 * callback, then starts a self-reposting location timer; finish reverses those steps and clears
 * the singleton. Along-route results arrive in RouteSearchListener, which tags them with a
 * category and stores them in shared fields that addSearchRoute and removeSearchRoute draw or
 * clear. Trace signs and start/end pins are kept as geographic coordinates and turned into screen
 * elements by updateTraceSignals and updateTraceStartEndPoint. PluginBroadCastReceiver maps
 * voice-command ids to navigation, map or settings actions and reports each outcome with a
 * broadcast.
 */
package com.autonavi.xmgd.logic;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.autonavi.xm.navigation.engine.callback.IGCustomElementCallback;
import com.autonavi.xm.navigation.engine.dto.GBitmap;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GCustomElement;
import com.autonavi.xm.navigation.engine.dto.GFCoord;
import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GMapViewInfo;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.navconfig.ActionCode;
import com.autonavi.xmgd.navconfig.RouteAroundHelper;
import com.autonavi.xmgd.controls.ControlIconCache;
import com.autonavi.xmgd.controls.CrossTitleInfo;
import com.autonavi.xmgd.mileage.AccountManager;
import com.autonavi.xmgd.manager.NaviController;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.manager.NaviSettingListener;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.event.EventDispatcher;
import com.autonavi.xmgd.event.EventListener;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.tts.TtsManager;
import com.autonavi.xmgd.user.GDAccount_Global;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;
import java.util.Locale;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.manager.TmcManager;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.poi.FavoriteAddress;
import com.autonavi.xmgd.scene.SceneManager;
import com.autonavi.xmgd.search.MapCenterSearch;
import com.autonavi.xmgd.search.PoiSearch;
import com.autonavi.xmgd.search.PoiSearchParam;
import com.autonavi.xmgd.search.SelectedPointSearch;
import com.autonavi.xmgd.search.ZoomInPointSearch;
import com.autonavi.xmgd.search.ZoomOutPointSearch;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

/**
 * Class for map
 * 
 */
public class MapLogicImpl extends LogicImpl implements IMapLogic {

	/**
	 * Set by createInstance and cleared as the last step of finish, so shareInstance returns null
	 * before creation and after finish until createInstance runs again.
	 */
	private static MapLogicImpl instance = null;
	/**
	 * List of external poi
	 */
	private PoiInfo[] externalPoiList;

	/**
	 * Only stored by setmCrossTitleInfos and handed back by getmCrossTitleInfos.
	 */
	private CrossTitleInfo[] mCrossTitleInfos;

	/**
	 * Receives the POIs found along the route (doSearchRoute) with the search type.
	 */
	public interface ISearchRoute {
		/**
		 * Called from RouteSearchListener.onResult with the type given to doSearchRoute and the
		 * result array after each POI has been tagged with a category.
		 */
		public void onRouteSearchResult(int searchType, PoiInfo[] pois);
	}

	/**
	 * Listener from the latest doSearchRoute call; each call replaces it and it is not cleared
	 * after a result is delivered.
	 */
	ISearchRoute mISearchRoute;

	/**
	 * callback instance
	 */
	IMapLogicCallback mLogicCallback = null;

	/**
	 * Window of map
	 */
	IMapView mMapView = null;

	/**
	 * Taken from NaviLogic.shareInstance() in the constructor; repaintMap, geoToScreenCoord and
	 * setGetElementCB are called on it without a null check in most methods here, so that instance
	 * must exist before createInstance.
	 */
	INaviLogic mNaviLogic = null;

	private ARLogic mARLogic = null;

	/**
	 * Positioning helper; getMyPosition and voice command 13 both call startIAPS on it, with
	 * different flags.
	 */
	APSLogic mAPSLogic = null;

	/**
	 * If in route search stage.
	 */
	boolean isSearchRoute = false;
	
	Location mLocation;

	/**
	 * Raw array from the most recent along-route result; null until onResult runs and reset to
	 * null by removeSearchRoute, and addSearchRoute does nothing while it is null or empty.
	 */
	PoiInfo[] searchRouteResult = null;

	/**
	 * Tagged POIs drawn as the along-route layer; onResult appends to it, so results of several
	 * searches add up until removeSearchRoute swaps in a new empty list.
	 */
	ArrayList<PoiInfo> routeSearchResult = new ArrayList<PoiInfo>();

	/**
	 * Search type of the current along-route search, written by doSearchRoute and mapped by
	 * RouteAroundHelper to a category code and icon in addSearchRoute and onResult.
	 */
	int searchRouteType = 20000;

	/**
	 * Registered with SearchByRouteLogic in the constructor so its results reach this instance.
	 */
	private RouteSearchListener mRouteSearchListener = new RouteSearchListener(this);

	/**
	 * Two-slot array shared by addSearchRoute, addShowCross and showMultiPois: slot 0 holds the
	 * category code, slot 1 a freshly decoded icon bitmap; each call overwrites both slots before
	 * passing the array to addPoiLayer.
	 */
	Object[] icons = new Object[2];

	/**
	 * Hit area of 80 by 80 passed with every POI layer added here.
	 */
	Rect clickRect = new Rect(0, 0, 80, 80);

	/**
	 * Stored by setShowCross and read by isShowCross; addShowCross and removeShowCross do not
	 * consult it.
	 */
	boolean isShowCross = false;

	/**
	 * Whether to count the mileage.
	 */
	private boolean shouldCount = false;

	private boolean isNeedShowGpsDlg = false;

	private boolean isNeedShowEludeInfo = true;

	/**
	 * True on creation and set back to true by finish; callers clear it through setFirstCreate.
	 */
	private boolean isFirstCreate = true;

	private boolean isTimerClose = false;
	
	/**
	 * Created eagerly; onDestory destroys and nulls it and getmHighWay builds a new one on next
	 * access.
	 */
	private HighWay mHighWay = new HighWay(this);

	/**
	 * Context given to createInstance; used to decode icons in addSearchRoute and addShowCross and
	 * to reach SearchByRouteLogic.
	 */
	Context mContext;

	/**
	 * Registered with EventDispatcher in the constructor and removed in finish.
	 */
	EventListener mEventListener;

	/**
	 * Pushpin bitmaps decoded once in the constructor; updateTraceStartEndPoint registers them
	 * with ControlIconCache every time it runs.
	 */
	private Bitmap mRouteStartImage = null;

	private Bitmap mRouteEndImage = null;

	/**
	 * Makes doFirstEnter act only once per instance.
	 */
	private boolean isFirstEnter = true;

	/**
	 * Id of the last voice command received; both transmitters send this value as the "id" extra.
	 */
	int mSpeechCommandId = 0;

	/**
	 * Created lazily by setAvoidPathToEngine, doOnChectVersion and getAvoidVersion; onDestory
	 * destroys and nulls it, so a later call builds a fresh one.
	 */
	private AvoidLogic mAvoidLogic;

	private Bundle avoidIndexs;

	/**
	 * Set by showTraceSigns only when it receives a non-empty array and an icon index other than
	 * -1; while null, updateTraceSignals returns null.
	 */
	GCoord[] mTraceSignCoords = null;

	/**
	 * One-element list built by addShowCross; removeShowCross removes it from the map and nulls
	 * it.
	 */
	ArrayList<PoiInfo> listShowCross = null;

	private int routeManageCount = 8;

	/**
	 * Guards doEnterGuide and doExitGuide so map content is cleared once on entry and restored
	 * once on exit, however often each is called.
	 */
	private boolean isEntered = false;

	private PoiInfo showingTipPoi = null;

	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * builds this instance; finish removes everything posted to it.
	 */
	Handler locationTimer = new Handler();

	/**
	 * 定时获取当前位置
	 * 
	 */
	private Runnable locationRunnable = new Runnable() {

		@Override
		public void run() {
			// Requests a position fix on each tick, then reschedules itself.
			getMyPosition();
			// Uses constantline_interval until NaviController reports a located state, then
			// switches to setline_interval for the next delay.
			long delay = NaviApplication.constantline_interval;
			if ((NaviController.getInstance() != null)
					&& (NaviController.getInstance().isLocated())) {
				delay = NaviApplication.setline_interval;
			}
			// Reposting keeps the loop alive until finish clears the handler; without it the
			// position would be requested only once.
			locationTimer.postDelayed(this, delay);
		}
	};

	/**
	 * Later calls ignore the passed context and return the existing instance.
	 */
	public static MapLogicImpl createInstance(Context context) {
		if (null == instance) {
			instance = new MapLogicImpl(context);
		}
		return instance;
	}

	/**
	 * Makes sure the avoid helper exists, then lets it hand its avoid files to the engine.
	 */
	private void setAvoidPathToEngine() {
		if (mAvoidLogic == null) {
			mAvoidLogic = new AvoidLogic(this);
		}

		mAvoidLogic.setAvoidPathToEngine();
	}

	/**
	 * Returns null before createInstance and after finish.
	 */
	public static MapLogicImpl shareInstance() {
		return instance;
	}

	/**
	 * Field initializers, including pfnGetElement, mPluginReceiver, mNaviConfigCallback and
	 * mLocationCallback declared further down, run before this body, so all of them are non-null
	 * when registered here.
	 */
	private MapLogicImpl(Context context) {
		mContext = context;

		mNaviLogic = NaviLogic.shareInstance();

		mEventListener = new MapEventListener(this);

		EventDispatcher.getInstance().addListener(mEventListener);

		mARLogic = new ARLogic(this, context);

		mAPSLogic = new APSLogic(this);

		// The three actions below are the ones PluginBroadCastReceiver handles: speech command,
		// exit and restart.
		IntentFilter filter = new IntentFilter();

		filter.addAction("com.plugin.installapk.speechcommand.sendaction");//声控
		filter.addAction("com.plugin.action.exit_app");//退出功能直接退出
		filter.addAction("com.plugin.action.restart_app");//重启功能

		// Registered only with a non-null context; finish unregisters through the context it is
		// given, and Android throws IllegalArgumentException when a receiver is unregistered from
		// a context it was never registered with.
		if (null != context) {
			context.registerReceiver(mPluginReceiver, filter);
		}

		if (Tool.LOG) {
			Tool.LOG_D("autonavi.chz", "给引擎设置规避文件");
		}
		setAvoidPathToEngine();

		SearchByRouteLogic.getInstance(context).setListener(mRouteSearchListener);

		if (null != NaviSettings.getInstance()) {
			NaviSettings.getInstance().addListener(mNaviConfigCallback);
		}

		// Account manager is initialised only when the global login flag is set.
		if (GDAccount_Global.isLogin) {
			if (null != AccountManager.getInstance()) {
				AccountManager.getInstance().init(mApplication, context);
			}
		}

		// With a null context both pushpin bitmaps stay null.
		if (null != context) {
			mRouteStartImage = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.g_route_start_pushpin);
			mRouteEndImage = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.g_route_end_pushpin);
		}

		if (null != NaviController.getInstance()) {
			NaviController.getInstance().addLocationListener(mLocationCallback);
		}

		// Lets the engine request custom elements from pfnGetElement during drawing; finish passes
		// null to detach it.
		mNaviLogic.setGetElementCB(pfnGetElement);

		// Posts the first tick at once, starting the position polling loop.
		locationTimer.post(locationRunnable);
	}

	/**
	 * 
	 * update Trace Signals, calculated in the engine are latitude and longitude.
	 * 
	 */
	final ArrayList<GCustomElement> updateTraceSignals() {
		// Returns null when there are no sign coordinates, otherwise a list that may be empty.
		ArrayList<GCustomElement> list = null;
		if ((null != mTraceSignCoords) && (mTraceSignCoords.length > 0)) {
			int length = mTraceSignCoords.length;
			list = new ArrayList<GCustomElement>();
			list.clear();

			GFCoord pt;

			GCustomElement e;
			for (int i = 0; i < length; i++) {
				pt = mNaviLogic.geoToScreenCoord(mTraceSignCoords[i]);
				// Points that land at x or y of zero or below are dropped, so signs to the left of
				// or above the view are not drawn.
				if ((null != pt) && (pt.x > 0) && (pt.y > 0)) {
					// The element's y is lifted by half the sign height: with a screen point of
					// (120.7, 300.2) and mSignalBmpHeight 40 the element sits at (120, 280).
					e = new GCustomElement(mBitmapIndex, (int) pt.x,
							(int) pt.y - (mSignalBmpHeight >> 1));
					list.add(e);
				}
			}
		}
		return list;
	}

	final ArrayList<GCustomElement> updateTraceStartEndPoint() {
		ArrayList<GCustomElement> list = null;
		// Needs at least two coordinates: index 0 is the start, index 1 the end, and any further
		// entries are ignored.
		if ((null != mTraceStartEndCoords) && (mTraceStartEndCoords.length >= 2)) {
			
			list = new ArrayList<GCustomElement>();
			// 起点
			ControlIconCache.getInstance().addBitmap(
					ActionCode.ROUTE_START.code,
					mRouteStartImage);
			GBitmap startBitmap = ControlIconCache.getInstance().getBitmap(
					ActionCode.ROUTE_START.code);
			// Index under which ControlIconCache holds the start pushpin; the engine element
			// refers to the icon by this index.
			int queryIndex = ControlIconCache.getInstance().getIndex(ActionCode.ROUTE_START.code);
			GFCoord pt1 = mNaviLogic
					.geoToScreenCoord(mTraceStartEndCoords[0]);
			// A pin whose screen position cannot be computed is left out, so the list may hold one
			// pin or none.
			if (null != pt1) {
				GCustomElement e = new GCustomElement(queryIndex, (int) pt1.x,
						(int) (pt1.y - (startBitmap.nHeight >> 1)));
				list.add(e);
			}

			// 终点
			ControlIconCache.getInstance().addBitmap(
					ActionCode.ROUTE_END.code,
					mRouteEndImage);
			GBitmap endBitmap = ControlIconCache.getInstance().getBitmap(
					ActionCode.ROUTE_END.code);
			int queryIndex1 = ControlIconCache.getInstance().getIndex(ActionCode.ROUTE_END.code);
			GFCoord pt2 = mNaviLogic
					.geoToScreenCoord(mTraceStartEndCoords[1]);
			if (null != pt2) {
				GCustomElement e = new GCustomElement(queryIndex1, (int) pt2.x,
						(int) (pt2.y - (endBitmap.nHeight >> 1)));
				list.add(e);
			}
		}
		return list;
	}

	/**
	 * Show the result of the search along the route on the map.
	 */
	@Override
	public void addSearchRoute() {
		// Only the array gates drawing; the list that is drawn is routeSearchResult, which holds
		// every tagged POI received so far.
		if (shareInstance() == null || searchRouteResult == null
				|| searchRouteResult.length == 0) {
			return;
		}

		// Icon and category follow the type of the current search; the icon bitmap is decoded
		// again on every call.
		icons[0] = RouteAroundHelper.getCategoryCode(searchRouteType);
		icons[1] = BitmapFactory.decodeResource(mContext.getResources(),
				RouteAroundHelper.getIconResId(searchRouteType));

		if (Tool.LOG) {
			Tool.LOG_D("autonavi.chz", "routeSearchResult = " + routeSearchResult.size());
		}

		// setMapView must have been called first; the view is used without a null check.
		IMapView mapView = shareInstance().getMapView();
		mapView.addPoiLayer(routeSearchResult, icons, clickRect);
		mNaviLogic.repaintMap();
	}

	/**
	 * 借用显示搜索数据，任意点选择数据显示
	 */
	public void addShowCross(GCoord about_poi) {

		if (Tool.LOG) {
			Tool.LOG_D("autonavi.chz", "【addShowCross】");
		}
		
		// A new list replaces the previous one, so removeShowCross later removes only the POI
		// added by the latest call.
		listShowCross = new ArrayList<PoiInfo>();

		PoiInfo show_cross = shareInstance().getPOIFromCoord(about_poi);
		// Category is overwritten with the SHOWCROSS code so the POI matches the code placed in
		// icons[0] below.
		show_cross.lCategoryID = ActionCode.SHOWCROSS.code;
		listShowCross.add(show_cross);

		if (shareInstance() == null || listShowCross == null
				|| listShowCross.size() == 0) {
			return;
		}
		
		if (Tool.LOG) {
			Tool.LOG_D("autonavi.chz", "【addShowCross】listShowCross.size() = " + listShowCross.size());
		}

		icons[0] = ActionCode.SHOWCROSS.code;
		icons[1] = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.poi_cross);
		
		IMapView mapView = shareInstance().getMapView();
		mapView.addPoiLayer(listShowCross, icons, clickRect);
		
		if (mNaviLogic != null) {
			mNaviLogic.repaintMap();
		}

	}



	/* (non-Javadoc)
	 * @see com.autonavi.xmgd.logic.IMapLogic#doEnterGuide()
	 */
	@Override
	public void doEnterGuide(){
		// Only the first call after an exit does anything.
		if (!isEntered) {
			isEntered = true;

			/* 进入导航清除地图上多余元素。 */
			if (null != NaviSettings.getInstance()) {
				NaviSettings.getInstance().clearMapContent();
			}	
			
			/* 第一次进入导航界面的时候，默认打开3D车模式。 */
			boolean bSetViewMode = NaviApplication.cache_autonavi.getBoolean("guide_view_mode_set", false);	
			if (!bSetViewMode) {
				if (null != MapLayerLogicImpl.shareInstance()) {
					MapLayerLogicImpl.shareInstance().setCurrentViewMode(IMapLayerLogic.ViewMode.MapLayer_VM_CAR);
					MapLayerLogicImpl.shareInstance().setCurrentViewMode(IMapLayerLogic.ViewMode.MapLayer_VM_3D);				
				}	
				NaviApplication.cache_autonavi.edit().putBoolean("guide_view_mode_set", true).commit();
			}			
		}
		
	}

	/* (non-Javadoc)
	 * @see com.autonavi.xmgd.logic.IMapLogic#doExitGuide()
	 */
	@Override
	public void doExitGuide(){
		// Only restores content when doEnterGuide cleared it.
		if (isEntered) {
			isEntered = false;
			
			/* 退出导航界面后，恢复进入导航界面时用户设置的信息。 */
			if (null != NaviSettings.getInstance()) {
				NaviSettings.getInstance().restoreMapContent();
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.autonavi.xmgd.logic.IMapLogic#doFirstEnter()
	 */
	@Override
	public void doFirstEnter(){
		/**
		 * If the start-up state, auto locate to current position.
		 */
		if (isFirstEnter) {
			// Locates only when the app was not started with an extra intent; the first-enter flag
			// is cleared in either case.
			if (null == NaviApplication.getExtraItent()) {
				getMyPosition();
			}
			isFirstEnter = false;
		}
	}

	public void doOnChectVersion() {
		if (mAvoidLogic == null) {
			mAvoidLogic = new AvoidLogic(this);
		}

		// Requests the latest avoid data only when it has not been checked and no request is
		// already running, so repeated calls do not stack requests.
		if (!mAvoidLogic.isChectedAvoidVersion() && !mAvoidLogic.isGettingAvoid()) {
			mAvoidLogic.requestTheLatest();
		}
	}

	@Override
	public void doSearchRoute(GCoord mainPoi, int routeType, int keyIndex,
			String word, ISearchRoute listener) {

		// Listener, flag and type are stored before the search starts so RouteSearchListener can
		// accept and route the result; only a result arriving while isSearchRoute is true is used.
		mISearchRoute = listener;
		isSearchRoute = true;
		searchRouteType = routeType;

		SearchByRouteLogic.getInstance(mContext).SearchByRoute(mainPoi,
				routeType, keyIndex, word);

	}

	@Override
	public void finish(Context context) {
		// Reset so a later instance reports a first create again.
		isFirstCreate = true;

		EventDispatcher.getInstance().removeListener(mEventListener);

		// Detaches the engine element callback before the rest of the teardown.
		mNaviLogic.setGetElementCB(null);

		if (null != context) {
			context.unregisterReceiver(mPluginReceiver);
		}

		if (mARLogic != null) {
			mARLogic.destory(context);
		}

		if (mAPSLogic != null) {
			mAPSLogic.apsDestroy();
		}

		if (null != NaviSettings.getInstance()) {
			NaviSettings.getInstance().removeListener(mNaviConfigCallback);
		}

		if (null != NaviController.getInstance()) {
			NaviController.getInstance().removeLocationListener(
					mLocationCallback);
		}

		mMapView = null;

		if (null != locationTimer) {
			// Removes the pending location tick, which ends the self-reposting loop.
			locationTimer.removeCallbacksAndMessages(null);
		}

		super.finish(context);

		// Cleared last so createInstance builds a fresh instance with fresh registrations.
		instance = null;
	}

	public Bundle getAvoidIndexs() {
		return avoidIndexs;
	}

	public String getAvoidVersion() {
		if (mAvoidLogic == null) {
			mAvoidLogic = new AvoidLogic(this);
		}

		return mAvoidLogic.getAvoidVersion();
	}

	/**
	 * Decodes with purgeable and input-shareable options; returns null when resources are null or
	 * decoding throws.
	 */
	public Bitmap getBitmap(Resources r, int id) {
		if (null != r) {
			try {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inPurgeable = true;
				opt.inInputShareable = true;
				return BitmapFactory.decodeResource(r, id, opt);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public PoiInfo[] getExternalPoiList() {
		return externalPoiList;
	}

	@Override
	public boolean getFirstCreate() {
		return isFirstCreate;
	}

	@Override
	public IMapView getMapView() {
		return mMapView;
	}

	@Override
	public void getMyPosition() {
		mAPSLogic.startIAPS(true, false);
	}

	@Override
	public PoiInfo getPOIFromCoord(GCoord coord) {

		// Name comes from the engine for this coordinate plus a localised "near the point" string.
		PoiInfo poi = new PoiInfo(coord);
		String mapname = mNaviLogic.getNameFormCoord(coord);

		Locale local = Tool.getTool().getApplicationContext().getResources().getConfiguration().locale;
		
		// Chinese locales, including zh_HK, put the phrase after the map name; others put it
		// before, so a map name X gives "X <phrase>" or "<phrase> X".
		if (Locale.SIMPLIFIED_CHINESE.equals(local)
				|| Locale.TRADITIONAL_CHINESE.equals(local)
				|| local.toString().equals("zh_HK") 
                ) {
			mapname = mapname
					+ " "
					+ Tool.getString(Tool.getTool().getApplicationContext(),
							R.string.LL_near_the_point);
		} else {
			mapname = Tool.getString(Tool.getTool().getApplicationContext(),
					R.string.LL_near_the_point)
					+ " " + mapname;
		}
		poi.szName = mapname;
		return poi;
	}

	public int getRouteManagerCount() {
		return routeManageCount;
	}

	public PoiInfo[] getSearchRouteResult() {
		return searchRouteResult;
	}

	public int getSearchRouteType() {
		return searchRouteType;
	}

	@Override
	public PoiInfo getShowingTip() {
		return showingTipPoi;
	}

	@Override
	public int getSpeechCommandId(){
		return mSpeechCommandId;
	}

	public CrossTitleInfo[] getmCrossTitleInfos() {
		return mCrossTitleInfos;
	}

	@Override
	public HighWay getmHighWay() {
		if(mHighWay == null) {
			mHighWay = new HighWay(this);
		}
		
		return mHighWay;
	}

	public boolean getshouldCount() {
		return this.shouldCount;
	}

	@Override
	public boolean isAROpen() {
		if (mARLogic != null) {
			return mARLogic.isAROpen();
		} else {
			return false;
		}
	}


	@Override
	public boolean isCoordHasData(GCoord mainPoi) {
		return PoiManager.getInstance().hasMapData(mainPoi);
	}

	public boolean isEnableTTS() {
		return TtsManager.getInstance().isEnabled();
	}

	@Override
	public boolean isNeedShowGpsDlg() {
		return isNeedShowGpsDlg;
	}

	public boolean isShowCross() {
		return isShowCross;
	}

	public boolean isTimerClose() {
		return isTimerClose;
	}

	/**
	 * Tap counts as on the map centre when it lies in a square around the centre's screen position
	 * whose half-width is g_map_center_clicked_limit in pixels, truncated to an int. With a limit
	 * of 30 and centre (200, 300), a tap at (225, 280) returns true and one at (235, 300) returns
	 * false.
	 */
	@Override
	public boolean judgeMapCenterClicked(int x, int y) {

		if (mNaviLogic != null) {
			GMapViewInfo pMapViewInfo = mNaviLogic.GetMapViewInfo();
			if (pMapViewInfo != null) {
				GCoord mapCenter = pMapViewInfo.MapCenter;

				GFCoord screenPoint = mNaviLogic.geoToScreenCoord(mapCenter);

				if (screenPoint != null) {
					int VFlag = (int) mAppContext.getResources().getDimension(
							R.dimen.g_map_center_clicked_limit);
					if ((Math.abs(screenPoint.x - x) <= VFlag)
							&& (Math.abs(screenPoint.y - y) <= VFlag)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	@Override
	public void onCreate(Application iApplication,
			ILogic.ILogicCallback iCallback) {
		super.onCreate(iApplication, iCallback);

		if (null != NaviSettings.getInstance()) {
				// TTS is enabled exactly when the speakerMode setting equals 1; voice commands 14
				// and 15 set that value to 0 or 1. Nothing changes when NaviSettings is
				// unavailable.
				if (1 == NaviSettings.getInstance().getSetting(NaviSettings.speakerMode)) {
				
					setTTSEnable(true);
			} else {
				setTTSEnable(false);
			}
		}

		// 回调赋值
		if (null != iCallback) {
			// The callback must implement IMapLogicCallback, or this cast throws
			// ClassCastException.
			mLogicCallback = (IMapLogicCallback) iCallback;
		}

	}

	/**
	 * Is used for clearing the object.
	 * 
	 */
	@Override
	public void onDestory(Context context) {
		// Helpers are destroyed and nulled; the lazy getters rebuild them if this instance is used
		// again.
		if (mAvoidLogic != null) {
			mAvoidLogic.destory();
			mAvoidLogic = null;
		}

		if (mHighWay != null) {
			mHighWay.onDestroy();
			mHighWay = null;
		}

		SearchByRouteLogic.onDestory();

		// With the callback gone, onMapLayerItemChanged and onUpdatePoiPop do nothing.
		mLogicCallback = null;
	}

	/**
	 * call this function when the map layer item changed
	 */
	@Override
	public void onMapLayerItemChanged() {
		if (mLogicCallback != null) {
			mLogicCallback.onMapLayerItemChanged();
		}
	}
	
	/**
	 * update the point of interest. 
	 * @param coord  point of interest.
	 */
	@Override
	public void onUpdatePoiPop(PoiInfo coord){
		if(null != mLogicCallback){
		   mLogicCallback.onAddPoiPop(coord);
		}
	}

	public void removeMultiPois(ArrayList<PoiInfo> poiList) {
		// Skips the map call and repaint for null or empty lists.
		if (shareInstance() == null || poiList == null
				|| poiList.size() == 0) {
			return;
		}

		IMapView mapView = shareInstance().getMapView();
		mapView.removePoiLayer(poiList);
		mNaviLogic.repaintMap();
	}

	@Override
	public void removeSearchRoute() {
		// routeSearchResult is never null here because it is initialised at declaration and
		// replaced with a new list below.
		if (shareInstance() != null && routeSearchResult.size() != 0) {
			IMapView mapView = shareInstance().getMapView();
			mapView.removePoiLayer(routeSearchResult);
			mNaviLogic.repaintMap();
		}

		// Both fields are reset even when nothing was drawn, so addSearchRoute does nothing until
		// the next result.
		this.routeSearchResult = new ArrayList<PoiInfo>();
		this.searchRouteResult = null;		
	}

	public void removeShowCross() {
		if (shareInstance() == null || listShowCross == null
				|| listShowCross.size() == 0) {
			return;
		}

		IMapView mapView = shareInstance().getMapView();
		mapView.removePoiLayer(listShowCross);
		mNaviLogic.repaintMap();
		// Nulling the list makes a second call a no-op.
		listShowCross = null;
	}

	public void setAvoidIndexs(Bundle avoidIndexs) {
		this.avoidIndexs = avoidIndexs;
	}

	public void setExternalPoiList(PoiInfo[] externalPoiList) {
		this.externalPoiList = externalPoiList;
	}

	@Override
	public void setFirstCreate(boolean isF) {
		isFirstCreate = isF;
	}

	@Override
	public void setLocateCircleEnable(boolean enable) {
		// Forwarded only while NaviController exists and reports no fix yet.
		if ((null != NaviController.getInstance())
				&& !NaviController.getInstance().isLocated()) {
			if (null != mAPSLogic) {
				mAPSLogic.setLocateCircleEnable(enable);
			}
		}
	}

	/**
	 * Set the interface to the map.
	 * 
	 * @param view
	 *            View interface.
	 */
	@Override
	public void setMapView(IMapView view) {
		mMapView = view;
	}

	@Override
	public void setNeedShowGpsDlg(boolean need) {
		isNeedShowGpsDlg = need;
	}

	public void setRouteManageCount(int routeManageCount) {
		this.routeManageCount = routeManageCount;
	}

	/**
	 * 设置是否显示路口
	 */
	public void setShowCross(boolean isShowCrossOrNot) {
		this.isShowCross = isShowCrossOrNot;
	}

	@Override
	public void setShowingTip(PoiInfo value) {
		this.showingTipPoi = value;
	}

	public void setTTSEnable(boolean enable) {
		TtsManager.getInstance().setEnabled(enable);
	}

	public void setTimerClose(boolean bClose) {
		this.isTimerClose = bClose;
	}

	public void setmCrossTitleInfos(CrossTitleInfo[] mCrossTitleInfos) {
		this.mCrossTitleInfos = mCrossTitleInfos;
	}

	/**
	 * 设置路由是否计算里程
	 * 
	 * @param shouldCount	true 记里程，false不记
	 */
	public void setshouldCount(boolean shouldCount) {
		this.shouldCount = shouldCount;
	}

	public void showMultiPois(ArrayList<PoiInfo> poiList, int searchRouteType, int resIconID) {
		
		if (shareInstance() == null || poiList == null
				|| poiList.size() == 0) {
			return;
		}

		// Caller's type code and icon replace the shared icons contents; this method decodes
		// through mAppContext rather than mContext.
		icons[0] = searchRouteType;
		icons[1] = BitmapFactory.decodeResource(mAppContext.getResources(),resIconID);
		
		if (Tool.LOG) {
			Tool.LOG_D("autonavi.chz", "poiList = " + poiList.size());
		}
		
		IMapView mapView = shareInstance().getMapView();
		mapView.addPoiLayer(poiList, icons, clickRect);
		
		mNaviLogic.repaintMap();

	}

	/**
	 * Cache index of the current sign icon; -1 means no sign is shown.
	 */
	int mBitmapIndex = -1;

	Bitmap mBmp_OverSpeed = null;
	Bitmap mBmp_Accelerate = null;
	Bitmap mBmp_Brake = null;
	Bitmap mBmp_turn = null;
	/**
	 * Set from a sign bitmap when showTraceSigns decodes it; updateTraceSignals lifts each sign by
	 * half of this value.
	 */
	int mSignalBmpHeight = 0;

	@Override
	public void showTraceSigns(GCoord[] coords, int signalType) {
		// State is reset first, so an unknown type or a null or empty array clears the signs on
		// the next repaint.
		mTraceSignCoords = null;
		mBitmapIndex = -1;
		int imgResource = -1;

		// Types 1 to 4 select the overspeed, accelerate, brake and turn icons; each bitmap is
		// decoded and added to ControlIconCache once, later calls only look up its index.
		switch (signalType) {
		case 1:
			if (null == mBmp_OverSpeed) {
				mBmp_OverSpeed = getBitmap(mAppContext.getResources(),
						R.drawable.warning_icon_overspeed);
				if (null != mBmp_OverSpeed) {
					ControlIconCache.getInstance().addBitmap(
							ActionCode.TRACE_SIGNAL_OVERSPEED.code,
							mBmp_OverSpeed);
				}
				mSignalBmpHeight = mBmp_OverSpeed.getHeight();
			}
			imgResource = ControlIconCache.getInstance().getIndex(
					ActionCode.TRACE_SIGNAL_OVERSPEED.code);
			break;
		case 2:
			if (null == mBmp_Accelerate) {
				mBmp_Accelerate = getBitmap(mAppContext.getResources(),
						R.drawable.warning_icon_speedup);
				if (null != mBmp_Accelerate) {
					ControlIconCache.getInstance().addBitmap(
							ActionCode.TRACE_SIGNAL_ACCELERATE.code,
							mBmp_Accelerate);
				}
				mSignalBmpHeight = mBmp_Accelerate.getHeight();
			}
			imgResource = ControlIconCache.getInstance().getIndex(
					ActionCode.TRACE_SIGNAL_ACCELERATE.code);
			break;
		case 3:
			if (null == mBmp_Brake) {
				mBmp_Brake = getBitmap(mAppContext.getResources(),
						R.drawable.kuaipai);
				if (null != mBmp_Brake) {
					ControlIconCache.getInstance().addBitmap(ActionCode.TRACE_SIGNAL_BRAKE.code,
							mBmp_Brake);
				}
				mSignalBmpHeight = mBmp_Brake.getHeight();
			}
			imgResource = ControlIconCache
					.getInstance().getIndex(ActionCode.TRACE_SIGNAL_BRAKE.code);
			break;
		case 4:
			if (null == mBmp_turn) {
				mBmp_turn = getBitmap(mAppContext.getResources(),
						R.drawable.img_zhuanwan);
				if (null != mBmp_turn) {
					ControlIconCache.getInstance().addBitmap(ActionCode.TRACE_SIGNAL_TURN.code,
							mBmp_turn);
				}
				mSignalBmpHeight = mBmp_turn.getHeight();
			}
			imgResource = ControlIconCache.getInstance().getIndex(
					ActionCode.TRACE_SIGNAL_TURN.code);
			break;
		default:
			break;
		}

		// Signs are kept only when coordinates were given, the array is non-empty and the
		// looked-up index is not -1.
		if ((null != coords) && (-1 != imgResource)) {
			if (coords.length > 0) {
				mTraceSignCoords = coords;
				mBitmapIndex = imgResource;
			}
		}
		// Repaints in every case so a cleared state is drawn as well.
		mNaviLogic.repaintMap();
	}

	/**
	 * Stored as given; updateTraceStartEndPoint draws pins only when it holds at least two
	 * coordinates.
	 */
	private GCoord[] mTraceStartEndCoords = null;
	@Override
	public void showTraceStartAndEndPoint(GCoord[] coords) {
		mTraceStartEndCoords = coords;
		mNaviLogic.repaintMap();
	}
	
	/**
	 * Supplies the custom elements drawn by the engine.
	 */
    IGCustomElementCallback pfnGetElement = new CustomElementCallback(this);
    
	@Override
	public void speechCommandTransmitter(int index,int configid,String RoadName) {
		// Broadcast to this package's speech receiver action: "id" carries the last received
		// command id and the bundle's "value" carries the result (1 done, 0 failed, 2 no matching
		// point), plus "road_name" when given.
		Intent intent = new Intent();
		intent.setPackage("com.autonavi.xmgd.navigator");
		intent.setAction("com.plugin.installapk.speechcommand.speechreceiver");
		Bundle bundle = new Bundle();
		intent.putExtra("id",mSpeechCommandId);
		bundle.putInt("value", configid);
		if(RoadName!=null){
			bundle.putString("road_name", RoadName);
		}
		intent.putExtra("bundle",bundle);
		mAppContext.sendBroadcast(intent);
		
	}

	/**
	 * Same broadcast, with the found POI (name, address, phone, distance, position) in the bundle.
	 */
	void speechCommandPoiTransmitter(int index, int configid, Bundle poiBundle) {
		Intent intent = new Intent();
		intent.setPackage("com.autonavi.xmgd.navigator");
		intent.setAction("com.plugin.installapk.speechcommand.speechreceiver");
		// The caller's bundle is reused and "value" is added to it; with no bundle an empty one
		// carries just the result.
		Bundle bundle = poiBundle != null ? poiBundle : new Bundle();
		intent.putExtra("id",mSpeechCommandId);
		bundle.putInt("value", configid);
		intent.putExtra("bundle",bundle);
		mAppContext.sendBroadcast(intent);
	}
	
	/**
	 * Update the virtual reality navigation information.
	 */
	@Override
	public void updateARInfo(GManeuverInfo info, float distance) {
		// Nothing is sent when the AR helper is absent.
		if (mARLogic != null) {
			mARLogic.sendARBundle(info, distance);
		}
	}

	/**
	 * These three are created by field initializers, which Java runs before the constructor body,
	 * so the constructor can register them.
	 */
	private BroadcastReceiver mPluginReceiver = new PluginBroadCastReceiver(this);

	private NaviSettingListener mNaviConfigCallback = new NaviConfigServiceCallBack(this);
	
	private LocationCallBack mLocationCallback = new LocationCallBack(this);

/**
 * 插件广播接收者
 */
public static class PluginBroadCastReceiver extends BroadcastReceiver
{
    /**
     * The map logic whose speech id, helpers and transmitters the receiver works with.
     */
    final MapLogicImpl mapLogic;

    public PluginBroadCastReceiver(MapLogicImpl aMapLogic)
    {
        mapLogic = aMapLogic;
    }
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A null intent is ignored.
        if (null == intent)
        {
            return;
        }
        String action = intent.getAction();
        // Exit forwards an optional "start_activity" name, and "play_exitvoice" defaults to true
        // when the sender leaves it out.
        if ("com.plugin.action.exit_app"
                .equalsIgnoreCase(action))
        {
            // 退出
            Intent exitIntent = new Intent();
            exitIntent
                    .setPackage("com.autonavi.xmgd.navigator");
            exitIntent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_EXIT_APP");
            // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a receiver's
            // non-activity context.
            exitIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String startActivityName = intent
                    .getStringExtra("start_activity");
            if (startActivityName != null)
            {
                // 设置返回的 Activity 名称
                exitIntent.putExtra("start_activity",
                        startActivityName);
            }
            exitIntent.putExtra("play_exitvoice", intent.getBooleanExtra("play_exitvoice", true));
            context.startActivity(exitIntent);
        }
        else if ("com.plugin.action.restart_app"
                .equalsIgnoreCase(action))
        {
            // 重启
            Intent restartIntent = new Intent();
            restartIntent
                    .setPackage("com.autonavi.xmgd.navigator");
            restartIntent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_RESTART_APP");
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(restartIntent);

        }
        else if ("com.plugin.installapk.speechcommand.sendaction".equals(action))
        {
            // A missing "id" extra gives 100, which matches no case, so nothing happens and no
            // reply is sent.
            int id = intent.getIntExtra("id", 100);
            Tool.LOG_I("autonavi70_hmi", "map reveiver id = " + id);
            // Stored before dispatch so every reply echoes this id.
            mapLogic.mSpeechCommandId = id;
            // 未找到对应点时返回 2
            int isDone = 2;
            switch (id)
            {
            case 1:
                doPOIVoiceCommand(id,ZoomInPointSearch.class);
                break;

            case 2:
                doPOIVoiceCommand(id,ZoomOutPointSearch.class);
                break;

            case 3:
                doPOIVoiceCommand(id,MapCenterSearch.class);
                break;

            case 4:
                // When no home address is saved, isDone stays 2 and that is reported.
                FavoriteAddress item = PoiManager.getInstance().getHomePoi(NaviApplication.userid);
                if (item != null) {
                    GStatus status = GStatus.GD_ERR_FAILED;
                    if (RouteManager.getInstance() != null) {
                        status = RouteManager.getInstance().startNavigationTo(item);
                    }
                    isDone = (GStatus.GD_ERR_OK == status) ? 1 : 0;
                }
                mapLogic.speechCommandTransmitter(id, isDone, null);
                break;

            case 5:
                // 设置目标点
                Bundle bundle = intent.getBundleExtra("bundle");
                // Case 5 needs a "bundle" extra holding lon and lat ints plus name, address, tel
                // and pguid strings; the bundle is read without a null check.
                int lon = bundle.getInt("lon");
                int lat = bundle.getInt("lat");
                GCoord coord = new GCoord(lon, lat);
                PoiInfo destPoi = new PoiInfo(coord, Tool.getSystemLanguage(mapLogic.mAppContext));
                destPoi.szName = bundle.getString("name");
                destPoi.szAddr = bundle.getString("address");
                destPoi.szTel = bundle.getString("tel");
                destPoi.guid = bundle.getString("pguid");
                GStatus status = GStatus.GD_ERR_FAILED;
                if (RouteManager.getInstance() != null) {
                    status = RouteManager.getInstance().startNavigationTo(destPoi);
                }
                //语音设置目的地
                ThirdPartyStastics.onEvent("Set_Destination_VoiceSearch_SetDest");
                isDone = (GStatus.GD_ERR_OK == status) ? 1 : 0;
                mapLogic.speechCommandTransmitter(id, isDone, null);
                break;

            case 6:
                doPOIVoiceCommand(id,SelectedPointSearch.class);
                break;
            case 7:
                FavoriteAddress item1 = PoiManager.getInstance().getCompanyPoi(NaviApplication.userid);
                if (item1 != null) {
                    GStatus reStatus = GStatus.GD_ERR_FAILED;
                    if (RouteManager.getInstance() != null) {
                        reStatus = RouteManager.getInstance().startNavigationTo(item1);
                    }
                    isDone = (GStatus.GD_ERR_OK == reStatus) ? 1 : 0;
                }
                mapLogic.speechCommandTransmitter(id, isDone, null);
                break;
            case 8:
                // 打开TMC
                int acode = mapLogic.mNaviLogic.getMapCenterAdmincode();
                GStatus status_tmc = TmcManager.getInstance().prepare(acode);
                isDone = (GStatus.GD_ERR_OK == status_tmc || GStatus.GD_ERR_RUNNING == status_tmc) ? 1 : 0;
                mapLogic.speechCommandTransmitter(id, isDone, null);
                break;
            case 9:
                // 关闭TMC
                GStatus close_tmc = TmcManager.getInstance().close();
                isDone = (GStatus.GD_ERR_OK == close_tmc) ? 1 : 0;
                mapLogic.speechCommandTransmitter(id, isDone, null);
                break;
            case 10:
                // 视图放大
                GStatus mStatus = mapLogic.mNaviLogic.getMapOperator().zoomIn();
                isDone = (GStatus.GD_ERR_OK == mStatus) ? 1 : 0;
                mapLogic.speechCommandTransmitter(id, isDone, null);
                break;
            case 11:
                // 视图缩小
                GStatus g_status = mapLogic.mNaviLogic.getMapOperator().zoomOut();
                isDone = (GStatus.GD_ERR_OK == g_status) ? 1 : 0;
                mapLogic.speechCommandTransmitter(id, isDone, null);
                break;
            case 12:
                // 切换2D、3D
                if (MapLayerLogicImpl.shareInstance() != null) {
                    // View-mode switch reports success whether or not the layer logic exists.
                    MapLayerLogicImpl.shareInstance().goNextViewMode();
                }
                mapLogic.speechCommandTransmitter(id, 1, null);
                break;
            case 13:
                // Starts positioning with flags opposite to getMyPosition and sends no reply.
                mapLogic.mAPSLogic.startIAPS(false, true);
                break;
            case 14:
                NaviSettings settigns = NaviSettings.getInstance();
                // 14 sets speakerMode to 0 and 15 to 1; the reply is 1 when setSetting returns
                // true.
                if (settigns.setSetting(NaviSettings.speakerMode, 0)) {
                    isDone = 1;
                } else {
                    isDone = 0;
                }
                mapLogic.speechCommandTransmitter(id, isDone, null);
                break;
            case 15:
                NaviSettings settigns2 = NaviSettings.getInstance();
                if (settigns2.setSetting(NaviSettings.speakerMode, 1)) {
                    isDone = 1;
                } else {
                    isDone = 0;
                }
                mapLogic.speechCommandTransmitter(id, isDone, null);
                break;
            case 16:
                // Same exit intent as the plugin exit action but without extras, followed by a
                // success reply.
                Intent exitIntent = new Intent();
                exitIntent.setPackage("com.autonavi.xmgd.navigator");
                exitIntent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_EXIT_APP");
                exitIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mapLogic.mAppContext.startActivity(exitIntent);
                mapLogic.speechCommandTransmitter(id, 1, null);
                break;
            // Scene switches always report success; ids not listed here get no reply.
            case 33:// 视图切换--车模式
                SceneManager.getInstance().switchToCarMode();
                mapLogic.speechCommandTransmitter(id, 1, null);
                break;
            case 34:// 视图切换--情景模式
                SceneManager.getInstance().switchToSceneMode();
                mapLogic.speechCommandTransmitter(id, 1, null);
                break;
            }
        }
        return;
    }
    /**
     * Builds the search class through its no-argument constructor; the class must extend
     * PoiSearch. On InstantiationException or IllegalAccessException only a stack trace is printed
     * and no reply is sent.
     */
    private <T> void doPOIVoiceCommand(final int id, Class<T> aType)
    {
        try {
            final PoiSearch t = (PoiSearch) aType.newInstance();
            final PoiInfo centerPoi = mapLogic.mNaviLogic.getMapCenterPoi();
            // Without a map-centre POI there is nothing to search from, so failure (0) is sent at
            // once.
            if (centerPoi == null)
            {
                // 返回失败
                mapLogic.speechCommandTransmitter(id, 0, null);
            }
            else
            {
                t.setListener(new ISearch() {

                    public void onSearchResult(int status, Object aValue)
                    {
                        // A null result or an empty POI array leaves isDone at 0 and the bundle
                        // null.
                        int isDone = 0;
                        Bundle bundle = null;
                        if (null != aValue)
                        {
                            PoiSearchParam poiUnion = (PoiSearchParam) aValue;
                            PoiInfo[] pois = poiUnion.getPois();
                            if (pois != null
                                    && pois.length != 0)
                            {
                                // 可能有多个，取最近的那个即可
                                for (int i = 0; i < pois.length; i++)
                                {
                                    if (pois[i].Coord != null)
                                    {
                                        pois[i].lDistance = mapLogic.mNaviLogic
                                                .calDistance(
                                                        pois[i].Coord,
                                                        centerPoi.Coord);
                                        // Only the first POI with a coordinate gets its distance
                                        // to the map centre; the loop stops there.
                                        break;
                                    }
                                }
                                // Reply fields are read from the first POI, whose Coord is
                                // dereferenced for lon and lat.
                                bundle = new Bundle();
                                PoiInfo poi = pois[0];
                                bundle.putString("name", poi.szName);
                                bundle.putString("adderss", poi.szAddr);
                                bundle.putString("tel", poi.szTel);
                                bundle.putInt("distance", poi.lDistance);
                                bundle.putInt("lon", poi.Coord.x);
                                bundle.putInt("lat", poi.Coord.y);
                                bundle.putString("nameid", poi.guid);
                                isDone = 1;
                            }
                        }
                        else
                        {
                            isDone = 0;
                        }
                        mapLogic.speechCommandPoiTransmitter(id, isDone, bundle);
                    }

                });
                // The search starts from the single map-centre POI with search type 0.
                PoiSearchParam param = new PoiSearchParam();// 本次只搜索中心点
                param.setPois(new PoiInfo[] {centerPoi});
                param.setSearchType(0);
                t.search(param);
            }
        } catch (InstantiationException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
    }
}

/**
 * 途径搜索
 */
static class RouteSearchListener implements SearchByRouteLogic.ISearchByRoute
{
    /**
     * Instance whose search fields this listener fills.
     */
    final MapLogicImpl mapLogic;

    RouteSearchListener(MapLogicImpl aMapLogic)
    {
        mapLogic = aMapLogic;
    }

    @Override
    public void onResult(int status, Object aValue)
    {
        // Results arriving when no doSearchRoute is pending are dropped; clearing the flag makes
        // later callbacks for the same search dropped too.
        if (mapLogic.isSearchRoute)
        {
            mapLogic.isSearchRoute = false;
            // aValue must be a PoiInfo array; its length is read without a null check.
            PoiInfo[] searchRouteResult = (PoiInfo[]) aValue;
            mapLogic.searchRouteResult = searchRouteResult;
            // Category is derived from the shared instance's search type, with 10000 used when the
            // singleton is gone.
            int search_route_category_id = RouteAroundHelper
                    .getRouteAroundCode(MapLogicImpl.shareInstance() != null ? MapLogicImpl
                            .shareInstance().getSearchRouteType()
                            : 10000);
            // Each POI is tagged and appended to routeSearchResult, the list addSearchRoute draws.
            for (int index = 0; index < searchRouteResult.length; index++)
            {
                searchRouteResult[index].lCategoryID = search_route_category_id;
                mapLogic.routeSearchResult.add(searchRouteResult[index]);
            }
            // Listener receives the type stored by doSearchRoute together with the tagged array.
            if (mapLogic.mISearchRoute != null)
            {
                mapLogic.mISearchRoute.onRouteSearchResult(
                        mapLogic.searchRouteType, searchRouteResult);
            }
        }
    }
}
}
