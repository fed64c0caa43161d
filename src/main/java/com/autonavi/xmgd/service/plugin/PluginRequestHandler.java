/*
 * Binder implementation of the Ford plugin request interface, called on binder threads. Request
 * methods that need the engine first check preconditions such as NaviLogic being started or a
 * guide route existing. They then return a ResultCode ordinal at once. The data itself goes back
 * later through the IFordSyncPluginResponse callback, usually from a task posted to the
 * main-looper handler that reads the shared response field. The constructor registers route
 * listeners with RouteManager and release removes them; setOnResponse must be called before any
 * reply can be delivered.
 */
package com.autonavi.xmgd.service.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GMapCenterInfo;
import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.R;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.manager.RouteStatusListener;
import com.autonavi.xmgd.manager.StatusListener;
import com.autonavi.xmgd.navigator.MapFordGuide;
import com.autonavi.xmgd.navigator.MapFordView;
import com.autonavi.xmgd.navigator.Nothing;
import com.autonavi.xmgd.plugin.aidl.IFordSyncPluginRequest;
import com.autonavi.xmgd.plugin.aidl.IFordSyncPluginResponse;
import com.autonavi.xmgd.user.contentprovider.User;
import com.autonavi.xmgd.utility.Tool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理插件请求
 * 
 */
public class PluginRequestHandler extends IFordSyncPluginRequest.Stub {

	Context context;
	/**
	 * Set by setOnResponse and cleared by release. FavoriteTask, HistoryTask, HomeTask and
	 * GuideInfoTask test it when they run, because it can change between the post and the run.
	 */
	IFordSyncPluginResponse response;
	/**
	 * Uses the main looper so the reply tasks run on the UI thread rather than the binder thread
	 * that received the call.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	public PluginRequestHandler(Context context) {
		this.context = context;
		searchEngine = new SearchCallbackImpl(this);
		// Field initializers run before this body, so mapCallback and naviCallback already exist
		// here even though they are declared further down. If RouteManager has no instance yet, no
		// listener is registered.
		if (RouteManager.getInstance() != null) {
			RouteManager.getInstance().addStopListener(naviCallback);
			RouteManager.getInstance().addResultListener(mapCallback);
		}
	}

	private RouteStatusListener mapCallback = new RouteCallbackImpl(this);

	public StatusListener naviCallback = new DeleteRouteCallbackImpl(this);

	/**
	 * 搜索引擎
	 */
	private SearchCallbackImpl searchEngine;

	/**
	 * Writes one JSON object per POI: the name, coordinate x as lon and y as lat, the navigation
	 * offsets and the distance. Null or empty input gives an empty array. A JSONException ends the
	 * loop and returns the objects added so far.
	 */
	JSONArray toJsonArray(GPoi[] ps) {
		JSONArray array = new JSONArray();

		if (ps != null && ps.length > 0) {
			try {
				for (GPoi p : ps) {
					JSONObject object = new JSONObject();
					object.put("szName", p.szName);
					object.put("lon", p.Coord.x);
					object.put("lat", p.Coord.y);
					object.put("latOff", p.lNaviLat);
					object.put("lonOff", p.lNaviLon);
					object.put("distance", p.lDistance);
					array.put(object);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return array;

	}

	/**
	 * Sends a status to the client through NaviToResultTask on the main thread; requestNaviToDest
	 * uses it when starting a route fails.
	 */
	void postStatus(final GStatus status) {
		handler.postDelayed(new NaviToResultTask(this, status), 1);
	}

	/**
	 * Reads only the first row of the user content provider. If the query returns null or has no
	 * rows, the fields stay null and false. Because JSONObject.put with a null value removes the
	 * key, username, userid and sid are then absent from the result.
	 */
	private JSONObject buildUserInfo() throws JSONException {

		JSONObject result = new JSONObject();
		String szname = null;
		boolean haslogin = false;
		String szid = null;
		String szsid = null;

		String[] projection = new String[] { "username",
				"sid", "userid",
				"islogin" };
		Uri uriUser = User.UserColumns.CONTENT_URI;
		Cursor cursor = context.getContentResolver().query(uriUser, projection,
				null, null, null);
		if (null != cursor) {
			while (cursor.moveToNext()) {
				szname = cursor.getString(cursor
						.getColumnIndex("username"));
				int i = cursor.getInt(cursor
						.getColumnIndex("islogin"));
				// Any islogin value other than 1 counts as not logged in.
				if (i == 1) {
					haslogin = true;
				} else {
					haslogin = false;
				}
				szid = cursor.getString(cursor
						.getColumnIndex("userid"));
				szsid = cursor.getString(cursor
						.getColumnIndex("sid"));
				break;
			}
			cursor.close();
		} else {
			if (Tool.LOG) {
				Log.d("navi_fordlink", "FordLink cannot query UserInfo");
			}

		}

		result.put("username", szname);
		result.put("userid", szid);
		result.put("sid", szsid);
		result.put("islogin", haslogin);

		return result;

	}

	/**
	 * If the app's own package cannot be found, the version keys are left out, but the app name,
	 * map data version and engine version are still added.
	 */
	private JSONObject buildNaviInfo() throws JSONException {
		JSONObject result = new JSONObject();
		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);

			String apkVersionName = pi.versionName;
			int apkVersionCode = pi.versionCode;

			result.put("apkVersionName", apkVersionName);
			result.put("apkVersionCode", apkVersionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String sysCode = context.getResources().getString(R.string.app_name);

		String mapDataVersion = StaticNaviBL.getInstance().getMapVersionWithoutV("");
		String engineVersion = StaticNaviBL.getInstance().getEngineVersion().szVersion;

		result.put("sysCode", sysCode);
		result.put("mapDataVersion", mapDataVersion);
		result.put("engineVersion", engineVersion);

		return result;
	}

	/**
	 * 
	 * 查询call center 配置的信息
	 * */
	@Override
	public String queryCallCenterParams() {
		if (Tool.LOG) {
			Log.d("navi_fordlink",
					"queryCallCenterParams");
		}

		// status and desc are always 0 and OK. If any builder throws a JSONException, the keys
		// added before it stay and the partial object is still returned as a string.
		JSONObject results = new JSONObject();
		try {
			results.put("status", 0);
			results.put("desc", "OK");
			results.put("userInfo", buildUserInfo());

			results.put("naviInfo", buildNaviInfo());

			// buildLocInfo returns null when NaviLogic is not started, and putting null leaves
			// locInfo out entirely.
			results.put("locInfo", buildLocInfo());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return results.toString();
	}

	/**
	 * Reports the current map centre. Without centre info it returns an empty object rather than
	 * null.
	 */
	private JSONObject buildLocInfo() throws JSONException {

		INaviLogic instance = NaviLogic.shareInstance();
		if (instance == null) {
			Log.d("navi_fordlink", "requestSearch--- have nullPoint");
			return null;
		}

		JSONObject result = new JSONObject();
		GMapCenterInfo mapCenterInfo = instance.getMapCenterInfo();
		if (mapCenterInfo != null) {
			result.put("lon", mapCenterInfo.CenterCoord.x);
			result.put("lat", mapCenterInfo.CenterCoord.y);
		}
		return result;
	}

	/**
	 * Reached through PluginService.notifyExit. It does nothing if no client has registered a
	 * callback.
	 */
	public void notifyExit() {

		if (Tool.LOG) {
			Log.d("navi_fordlink", "notifyExitNavigator");
		}
		try {
			if (response != null) {
				response.notifyExitNavigator();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	public void release() {
		// Clearing response first makes queued reply tasks that check it skip their callback.
		response = null;
		if (RouteManager.getInstance() != null) {
			RouteManager.getInstance().removeResultListener(mapCallback);
			RouteManager.getInstance().removeStopListener(naviCallback);
		}
	}

	@Override
	public int requestEnterNavigator() {
		if (Tool.LOG) {
			Log.d("navi_fordlink", "requestEnterNavigator");
		}
		// Launches the Nothing activity with the Ford start action and car mode on. NEW_TASK is
		// required because the context is not an activity. No start-up check is made before the
		// launch.
		Intent intent = new Intent(context, Nothing.class);
		intent.setAction("com.autonavi.xmgd.action.FORD_START");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("isCarMode", true);
		context.startActivity(intent);

		return 0;
	}

	@Override
	public int requestFavorite() {
		if (Tool.LOG) {
			Log.d("navi_fordlink", "requestFavorite");
		}

		INaviLogic instance = NaviLogic.shareInstance();
		if (instance == null) {
			// ordinal() ties the codes the client receives to the declaration order of ResultCode,
			// so reordering that enum changes them.
			return ResultCode.ERR_NO_START_UP.ordinal();
		}

		handler.postDelayed(new FavoriteTask(this), 1);

		// Returns the literal 0 rather than ResultCode.OK.ordinal(); the two agree only while OK
		// is the first constant. The favorites are loaded later on the main thread.
		return 0;
	}

	@Override
	public int requestFinishNavi() {
		if (Tool.LOG) {
			Log.d("navi_fordlink", "requestFinishNavi");
		}

		// No precondition is checked, so the refresh task is posted even before start-up.
		handler.post(new NaviRefreshTask(this));

		return ResultCode.OK.ordinal();
	}

	@Override
	public int requestGuideInfo() {
		if (Tool.LOG) {
			Log.d("navi_fordlink", "requestGuideInfo");
		}
		
		INaviLogic instance = NaviLogic.shareInstance();
		if (instance == null) {
			return ResultCode.ERR_NO_START_UP.ordinal();
		}

		// The checks run in order (start-up, then guide route, then maneuver info) so that each
		// failure maps to its own code.
		if (!RouteManager.getInstance().hasGuideRoute()) {
			return ResultCode.ERR_NO_ROUTE.ordinal();
		}
		
		// The info is read here on the binder thread and handed to GuideInfoTask, so the reply
		// reflects this moment rather than when the task runs.
		GManeuverInfo maneuverInfo = RouteManager.getInstance().getManeuverInfo();
		
		if (maneuverInfo == null) {
			return ResultCode.ERR_NO_ROUTE_INFO.ordinal();
		}

		handler.post(new GuideInfoTask(this, maneuverInfo));
		
		return ResultCode.OK.ordinal();
	}

	@Override
	public int requestHistory() {
		if (Tool.LOG) {
			Log.d("navi_fordlink", "requestHistory");
		}

		INaviLogic instance = NaviLogic.shareInstance();
		if (instance == null) {
			return ResultCode.ERR_NO_START_UP.ordinal();
		}

		handler.postDelayed(new HistoryTask(this), 1);

		return 0;
	}

	@Override
	public int requestLockNavi() {
		if (Tool.LOG) {
			Log.d("navi_fordlink", "requestLockNavi ");
		}

		INaviLogic instance = NaviLogic.shareInstance();
		if (instance == null) {
			return ResultCode.ERR_NO_START_UP.ordinal();
		}

		Class<?> currentMapClass = ((NaviApplication) context).getMapStatus();
		
		if (Tool.LOG) {
			Log.d("navi_fordlink", "requestLockNavi currentMapClass:"
					+ currentMapClass);
		}

		// Lock does nothing when getMapStatus gives null or either Ford map class. Otherwise it
		// launches the Ford start activity with car mode on.
		if ( null== currentMapClass || currentMapClass.equals(MapFordView.class) || currentMapClass.equals(MapFordGuide.class)) {
			return ResultCode.OK.ordinal();
		}

		Intent intent = new Intent(context, Nothing.class);
		intent.setAction("com.autonavi.xmgd.action.FORD_START");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("isCarMode", true);
		context.startActivity(intent);

		return ResultCode.OK.ordinal();
	}

	@Override
	public int requestNaviStatus() {
		if (Tool.LOG) {
			Log.d("navi_fordlink", "requestNaviStatus");
		}
		
		// The status itself is sent by NaviStatusTask on the main thread.
		handler.post(new NaviStatusTask(this));
		
		return ResultCode.OK.ordinal();
	}

	@Override
	public int requestNaviToCompany(int isSearchNow) {
		if (Tool.LOG) {
			Log.d("navi_fordlink", "requestNaviToCompany");
		}
		INaviLogic instance = NaviLogic.shareInstance();
		if (instance == null) {
			return ResultCode.ERR_NO_START_UP.ordinal();
		}

		// isSearchNow is not used; the lookup happens in RequestCompanyTask.
		handler.postDelayed(new RequestCompanyTask(this), 1);

		return 0;
	}

	@Override
	public int requestNaviToDest(String destName, int routeMode, int coordMode,
			int lon, int lat) {

		if (Tool.LOG) {
			Log.d("navi_fordlink", "destName = " + destName);

			Log.d("navi_fordlink", "routeType = " + routeMode);

			Log.d("navi_fordlink", "coordType = " + coordMode);

			Log.d("navi_fordlink", "lon = " + lon);

			Log.d("navi_fordlink", "lat = " + lat);
		}

		INaviLogic instance = NaviLogic.shareInstance();
		if (instance == null) {
			return ResultCode.ERR_NO_START_UP.ordinal();
		}

		// Any existing guide route is deleted before the new one is planned. routeMode and
		// coordMode only reach the log, while lon and lat go into GCoord as given.
		if (RouteManager.getInstance().hasGuideRoute()) {
			RouteManager.getInstance().deleteRoute();
		}

		PoiInfo endpoiInfo = new PoiInfo();
		endpoiInfo.szName = destName;
		endpoiInfo.Coord = new GCoord(lon, lat);

		// Starting from GD_ERR_FAILED means a missing RouteManager is reported through postStatus
		// as a failure.
		GStatus ret = GStatus.GD_ERR_FAILED;
		if (RouteManager.getInstance() != null) {
			ret = RouteManager.getInstance().startNavigationTo(endpoiInfo);
		}
		if (Tool.LOG) {
			Log.d("navi_fordlink", "status = " + ret);
		}

		// Both branches return 0, so the client learns of a failure only through the posted
		// status. On success the route result comes later through mapCallback.
		if (ret == GStatus.GD_ERR_OK) {

			if (RouteManager.getInstance() != null) {
				Log.d("navi_fordlink", "addCallback");
				RouteManager.getInstance().addResultListener(mapCallback);
			}

		} else {
			postStatus(ret);
			return 0;
		}

		return 0;
	}

	@Override
	public int requestNaviToHome(int isSearchNow) {
		if (Tool.LOG) {
			Log.d("navi_fordlink", "requestNaviToHome");
		}
		INaviLogic instance = NaviLogic.shareInstance();
		if (instance == null) {
			return ResultCode.ERR_NO_START_UP.ordinal();
		}

		// isSearchNow is not used; HomeTask does the lookup and reply on the main thread.
		handler.postDelayed(new HomeTask(this), 1);

		return 0;
	}

	@Override
	public int requestPlayTTS(String ttsContent) {
		return 0;
	}

	@Override
	public int requestSearch(String key) {
		if (Tool.LOG) {
			Log.d("navi_fordlink", "requestSearch " + key);
		}

		// A blank key such as "  " trims to empty and is rejected before the start-up check.
		if (key == null || key.trim().equals("")) {
			return ResultCode.ERR_BAD_PARAM.ordinal();
		}

		INaviLogic instance = NaviLogic.shareInstance();
		if (instance == null) {
			return ResultCode.ERR_NO_START_UP.ordinal();
		}

		// Only the boolean outcome decides the code here: false maps to ERR_FAIL and true to OK.
		boolean searchResult = searchEngine.search(instance, key);
		if (Tool.LOG) {
			Log.d("navi_fordlink",
					"requestSearch--- searchResult=" + searchResult);
		}
		if (!searchResult) {
			return ResultCode.ERR_FAIL.ordinal();
		}

		return ResultCode.OK.ordinal();
	}

	@Override
	public int requestUnLockNavi() {

		if (Tool.LOG) {
			Log.d("navi_fordlink", "requestUnLockNavi ");
		}
		
		INaviLogic instance = NaviLogic.shareInstance();
		if (instance == null) {
			return ResultCode.ERR_NO_START_UP.ordinal();
		}

		Class<?> currentMapClass = ((NaviApplication) context).getMapStatus();
		
		if (Tool.LOG) {
			Log.d("navi_fordlink", "requestUnLockNavi currentMapClass:"
					+ currentMapClass);
		}

		// The mirror of lock: it acts only when a Ford map class is current, and it relaunches
		// with car mode off. A null status returns OK without any action.
		if (currentMapClass == null || ((!currentMapClass.equals(MapFordView.class))
				&& (!currentMapClass.equals(MapFordGuide.class)))) {
			return ResultCode.OK.ordinal();
		}

		Intent intent = new Intent(context, Nothing.class);
		intent.setAction("com.autonavi.xmgd.action.FORD_START");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("isCarMode", false);
		context.startActivity(intent);

		return ResultCode.OK.ordinal();
	}

	@Override
	public int setOnResponse(IFordSyncPluginResponse response) {
		// Replaces any earlier callback. Passing null stops the replies from FavoriteTask,
		// HistoryTask, HomeTask and GuideInfoTask, since each of them checks for it.
		this.response = response;
		return ResultCode.OK.ordinal();
	}

}
