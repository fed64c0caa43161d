package com.autonavi.xmgd.application;

import java.io.File;
import java.util.ArrayList;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.autonavi.xmgd.poi.PoiDeep;
import com.autonavi.xmgd.skin.SkinManager;
import com.autonavi.xmgd.skin.SkinMapPalette;
import com.autonavi.xmgd.skin.SkinPluginData;
import com.autonavi.xmgd.utility.Tool;

/**
 * The application: holds the state the screens and services share (data folder, preferences,
 * account, the intent a third party started the app with, what the map screen is doing) and finds
 * the data folder when the process starts.
 */
public class NaviApplication extends Application {

	/** Name of the preferences every screen shares. */
	public static final String PREFERENCES_NAME = "autonavi";
	/** Preference holding the data folder "<storage root>/autonavidata70/". */
	public static final String PREF_DATA_DIR = "autonavidata70_dir";
	/** Folder of the data under a storage root. */
	public static final String DATA_FOLDER_NAME = "autonavidata70/";

	/** Data folder, ending with a separator: "<storage root>/autonavidata70/". */
	public static String NAVIDATA;
	/** Folder of the assets of the screen size in use (Resource.mAssetsDir). */
	public static String ASSETSDATA;
	/** The shared preferences "autonavi". */
	public static SharedPreferences cache_autonavi;
	/** Account of the logged-in user and its session; empty when nobody is logged in. */
	public static String userid = "";
	public static String sessionid = "";
	/** Which shortcut (1 home, 2 company) was set last. */
	public static int whoLastSet;
	/** Period of the position query of the map: before the first fix and once located (ms). */
	public static long constantline_interval = 60000;
	public static long setline_interval = 300000;

	private static Intent sExtraIntent;
	private static String sExternalAction;
	private static boolean sMapExist;
	private static boolean sMapExiting;
	private static boolean sHasPhoneCall;
	private static boolean sIsStartMiniMap;
	private static float sStatusBarHeight;
	private static boolean sPluginExistAR;
	private static boolean sPluginExistVoice;
	private static boolean sPluginExistRTTC;
	private static boolean sPluginExistHighWay;
	private static boolean sPluginExistRecorder;
	private static ArrayList<PoiDeep> sPoiDeepData;

	private static NaviApplication sInstance;

	private Class<?> mMapStatus;
	private boolean mAppIsForeground;
	private SkinPluginData mSkinPluginData;
	private Class<?> mResumedActivity;

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		Tool.getTool().setApplicationContext(this);
		cache_autonavi = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
		initDataPath(this);
		SkinManager.createInstance(getResources(), getPackageName(), SkinMapPalette.PALETTE_SUNSHINE);
		registerActivityLifecycleCallbacks(new ResumedActivityTracker());
		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[NaviApplication] onCreate NAVIDATA = " + NAVIDATA);
		}
	}

	/**
	 * Finds the data folder: the one saved in the preferences while it exists; else the only
	 * storage root that holds an autonavidata70 folder, which is then saved; else, with no data
	 * anywhere or several candidates, the folder on the first storage root (the primary external
	 * storage, or the app's files folder when no storage is mounted), not made and not saved, so
	 * that a choice of the user still wins and a new device is not taken for one with data.
	 */
	static void initDataPath(Context context) {
		String path = cache_autonavi.getString(PREF_DATA_DIR, null);
		if (path != null && new File(path).exists()) {
			NAVIDATA = path;
			return;
		}
		ArrayList<String> roots = Tool.enumExternalStroragePath(context);
		if (roots == null) {
			roots = new ArrayList<String>();
		}
		ArrayList<String> found = new ArrayList<String>();
		for (String root : roots) {
			if (new File(root + File.separator + DATA_FOLDER_NAME).exists()) {
				found.add(root);
			}
		}
		if (found.size() == 1) {
			path = found.get(0) + File.separator + DATA_FOLDER_NAME;
			cache_autonavi.edit().putString(PREF_DATA_DIR, path).commit();
		} else {
			String root = found.size() > 1 ? found.get(0) : (roots.size() > 0 ? roots.get(0)
					: context.getFilesDir().getAbsolutePath());
			path = root + File.separator + DATA_FOLDER_NAME;
		}
		NAVIDATA = path;
	}

	/**
	 * Tells which activity is in front, for getIsMapForeground.
	 */
	private class ResumedActivityTracker implements ActivityLifecycleCallbacks {
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		public void onActivityStarted(Activity activity) {
		}

		public void onActivityResumed(Activity activity) {
			mResumedActivity = activity.getClass();
		}

		public void onActivityPaused(Activity activity) {
			if (mResumedActivity == activity.getClass()) {
				mResumedActivity = null;
			}
		}

		public void onActivityStopped(Activity activity) {
		}

		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		public void onActivityDestroyed(Activity activity) {
		}
	}

	// ------------------------------------------------ the map screen

	/**
	 * Class of the map mode screen now shown (MapGuideMode, MapViewMode, ...), null when the map is
	 * closed.
	 */
	public void setMapStatus(Class<?> mapStatus) {
		mMapStatus = mapStatus;
	}

	public Class<?> getMapStatus() {
		return mMapStatus;
	}

	/**
	 * Whether the map screen is the activity in front.
	 */
	public static boolean getIsMapForeground() {
		NaviApplication app = sInstance;
		return app != null && app.mMapStatus != null && app.mMapStatus == app.mResumedActivity;
	}

	public static boolean isMapExist() {
		return sMapExist;
	}

	public static void setMapExist(boolean exist) {
		sMapExist = exist;
	}

	public static boolean isMapExiting() {
		return sMapExiting;
	}

	public static void setMapExiting(boolean exiting) {
		sMapExiting = exiting;
	}

	public static boolean getIsStartMiniMap() {
		return sIsStartMiniMap;
	}

	public static void setIsStartMiniMap(boolean isStartMiniMap) {
		sIsStartMiniMap = isStartMiniMap;
	}

	public static float getStatusBarHeight() {
		return sStatusBarHeight;
	}

	public static void setStatusBarHeight(float height) {
		sStatusBarHeight = height;
	}

	// ------------------------------------------------ the app

	public boolean getAppIsForeground() {
		return mAppIsForeground;
	}

	public void setAppIsForeground(boolean foreground) {
		mAppIsForeground = foreground;
	}

	public static boolean isHasPhoneCall() {
		return sHasPhoneCall;
	}

	public static void setHasPhoneCall(boolean hasPhoneCall) {
		sHasPhoneCall = hasPhoneCall;
	}

	/**
	 * The intent a third party started the app with, until the map has handled it.
	 */
	public static Intent getExtraItent() {
		return sExtraIntent;
	}

	public static void setExtraItent(Intent intent) {
		sExtraIntent = intent;
	}

	/**
	 * Action of that intent while the map carries it out (SHOWMAP, NAVIGATE, ...).
	 */
	public static String getExternalAction() {
		return sExternalAction;
	}

	public static void setExternalAction(String action) {
		sExternalAction = action;
	}

	/**
	 * Skin chosen in the skin list, for the detail screen it opens.
	 */
	public SkinPluginData getSkinPluginData() {
		return mSkinPluginData;
	}

	public void setSkinPluginData(SkinPluginData data) {
		mSkinPluginData = data;
	}

	/**
	 * Deep information of the POI shown in the POI detail screen.
	 */
	public static ArrayList<PoiDeep> getPoiDeepData() {
		return sPoiDeepData;
	}

	public static void setPoiDeepData(ArrayList<PoiDeep> data) {
		sPoiDeepData = data;
	}

	// ------------------------------------------------ plugins found at start

	public static void setPluginExist_AR(boolean exist) {
		sPluginExistAR = exist;
	}


	public static void setPluginExist_Voice(boolean exist) {
		sPluginExistVoice = exist;
	}

	public static boolean getPluginExist_Voice() {
		return sPluginExistVoice;
	}

	public static void setPluginExist_RTTC(boolean exist) {
		sPluginExistRTTC = exist;
	}


	public static void setPluginExist_HighWay(boolean exist) {
		sPluginExistHighWay = exist;
	}

	public static boolean getPluginExist_HighWay() {
		return sPluginExistHighWay;
	}

	public static void setPluginExist_Recorder(boolean exist) {
		sPluginExistRecorder = exist;
	}

}
