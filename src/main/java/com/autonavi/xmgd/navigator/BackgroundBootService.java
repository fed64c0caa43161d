/*
 * Runs the navigator's startup in the background with no screen. When the service is created it
 * loads the config and the saved preferences into static Global fields, then checks that the
 * vehicle is registered. After that it queues the engine setup as a background task, and that task
 * stops the service when it is done. runStartSilence must run first, because startBackground reads
 * Global.Start right after it. A failed engine step posts a numbered message to a handler that
 * only logs it, then returns without calling stopSelf.
 */
package com.autonavi.xmgd.navigator;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.global.LayoutGlobal;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.GDConfig;
import com.autonavi.xmgd.util.HTTPService;
import com.autonavi.xmgd.util.TaskService;
import com.autonavi.xmgd.util.Theme50;
import com.autonavi.xmgd.util.Tool;
import com.autonavi.xmgd.weather.WeatherReport;
import com.meltadex.acra.AutoNaviCrashReport;
import com.meltadex.dog.DogEngine;
import com.meltadex.mek.Const;
import com.meltadex.mek.MAPINFO;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.NAVIVERSION;
import com.meltadex.middleware.DrawNaviMap;
import com.meltadex.middleware.NaviGuide;
import com.meltadex.middleware.NaviInit;
import com.meltadex.tts.TtsEngine;
import com.meltadex.tts.TtsService;

import java.util.Date;

public class BackgroundBootService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; all work starts from onCreate.
		return null;
	}

	@Override
	public void onCreate() {
		// 开启启动后台任务
		startBackground();
	}

	private void finish() {
	}

	/**
	 * 后台启动初始化服务
	 */
	private void startBackground() {
		runStartSilence();
		// Global.Start stays false when the config could not be loaded.
		if (!Global.Start) {
			stopSelf();
			return;
		}
		// Engine setup starts only for a registered vehicle; otherwise ACTION_NO_REGISTER is
		// broadcast and the service stops at once.
		if(runRegisterSilence()) {
			runLogoSilence();
		} else {
			// 无车辆注册
			Intent i = new Intent("com.autonavi.xmgd.navigator.ACTION_NO_REGISTER");
			sendBroadcast(i);
			stopSelf();
		}
	}

	/**
	 * 启动初始化
	 */
	private void runStartSilence() {
		// This is set before the Global.Start check, so it is refreshed on every call;
		// CitySelectGesture.onCreate returns early while it is still null.
		Global.settings_LowMemory = this.getSharedPreferences("just for low memory", MODE_PRIVATE);

		// 程序入口，初始化程序，只运行一次
		if (Global.Start == true) {
			finish();
			return;
		}

		// 读取config文件
		if (GDConfig.load(Global.NAVIDATA + Global.CONFIG) == 0) {
			GDActivity.showToast("yaho文件错误！\n" + GDConfig.exception);
			finish();
			return;
		}

		Global.PACKAGE_NAME = this.getPackageName();
		Global.recreateObj = new Object();
		// 初始化服务线程
		Global.Start = true;
		HTTPService.getService(getApplicationContext());

		if (GDActivity.sdcardNoFound()) {
			// 未检测到sdcard时不再继续初始化
		} else if (Logo.initApp(this, 1)) {
			initScreenParamOnRuntime();

			// 读取配置信息
			loadSharedPreferences();
		}
	}

	private void initScreenParamOnRuntime() {
		int[] disMet = getDisplayMetrics();
		int width = disMet[0];
		int height = disMet[1];
		
		Global.initScreenParamOnRuntime(width, height, 10);
		LayoutGlobal.init(width, height);
	}

	/**
	 * 读取配置信息
	 */
	private void loadSharedPreferences() {
		Global.settings = getSharedPreferences(Global.PREF, MODE_PRIVATE);

		// 2 is the default when no theme has been saved.
		Global.m_iThemeMode = Global.settings.getInt(Global.PREF, 2);

		java.util.Date date = new java.util.Date(System.currentTimeMillis());
		@SuppressWarnings("deprecation")
		int hour = date.getHours();

		int n = Global.m_iThemeMode;
		// 2 为自动模式：按当前时间选择白天(0)或夜间(1)配色
		if (n == 2) {
			// DAY_RANGE is inclusive at both ends; if it held {6, 18}, hour 18 would pick 0 (day)
			// and hour 19 would pick 1 (night).
			n = (hour >= Global.DAY_RANGE[0] && hour <= Global.DAY_RANGE[1]) ? 0
					: 1;
		}

		Theme50.setPaletteType(n);
		Global.m_iCarMode = Global.settings.getInt(Global.PREF_CARMODE, 0);
		Global.m_iLowEnergy = Global.settings.getInt(Global.PREF_LOWENERGY, 0);
		Global.m_iWeather = Global.settings.getInt(Global.PREF_WEATHER, 0);

		// A weather setting of 0 pauses the weather service here, before any engine is started.
		if (Global.m_iWeather == 0) {
			WeatherReport.getService().pause();
		}
		Global.m_iRealTrafficSetting = Global.settings.getInt(Global.PREF_REALTRAFFIC, 0);
		Global.m_iAutoBackCar = Global.settings.getInt(Global.PREF_AUTOBACKCAR, 0);
		Global.m_iVoiceStatus = Global.settings.getInt(Global.PREF_VOI, 1);
		Global.m_iRole = Global.settings.getInt(Global.PREF_ROLE, 0);
		Global.m_bSetAutoNaviSafe = Global.settings.getBoolean(Global.PREF_DSP, true);

		Theme50.setPaletteIndexFromPref(Global.settings.getInt(Global.PREF_CUSTOMMAP, 0));
		Global.m_iAutoZoomFont = Global.settings.getInt(Global.PREF_ZOOMFONT, 0);
		Global.m_iScreenWakeLock = Global.settings.getInt(Global.PREF_WAKELOCK,	1);
		Global.m_iMoveMapMode = Global.settings.getInt(Global.PREF_MOVEMODE, 0);
		Global.m_iPlayRoadBook = Global.settings.getInt(Global.PREF_ROADBOOK, 1);
		Global.cache_Statu = this.getSharedPreferences(Global.PREF_CACHE_STATUS, MODE_PRIVATE);
	}

	private int[] getDisplayMetrics() {
		Context ctx = getApplicationContext();
		final DisplayMetrics dm = new DisplayMetrics();

		final DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();

		// Returns width at index 0 and height at index 1, taken from the application resources'
		// metrics.
		int[] ret = new int[2];
		ret[0] = metrics.widthPixels;
		ret[1] = metrics.heightPixels;
		return ret;
	}

	/**
	 * Logs the failure code posted by doRun: 2 TTS, 3 NaviInit.initApp, 4 SEK_Initialize, 5
	 * DSP_Init, 66 palette, 7 initMEK.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Log.i("nothing", "error:" + msg.what);
		}
	};

	private boolean runRegisterSilence() {
		RegisterModel rm = new RegisterModel();
		rm.onCreate(getApplicationContext(), null);
		boolean ret = true;
		
		// When config flag 27 is set, the registration check is skipped and the result stays true;
		// rm.onDestroy runs in both cases.
		if(!GDConfig.config[27]){
			ret = rm.iCarHasRegistered();
		}
		
		rm.onDestroy();
		return ret;
	}

	/**
	 * 初始化引擎
	 */
	private void runLogoSilence() {
		// doRun runs on a TaskService worker under task id 888; onTaskFinish is empty, so doRun's
		// own stopSelf is the only place this path ends the service.
		TaskService.getService().submit(888,
				new TaskService.ILongTimeTask() {

					@Override
					public Object doLongTimeTask() {
						doRun();
						return null;
					}

					@Override
					public void onTaskFinish(int nTaskID, final Object param) {
						
					}
				});
	}

	private void doRun() {
		// The app's private data directory is passed to TtsService as the working path.
		String data_path = "/data/data/" + getPackageName() + "/";
		
		// 语音
		if (TtsService.getService(BackgroundBootService.this,
				Global.NAVIDATA, Global.TTSDATA, data_path) == null) {
			handler.sendEmptyMessage(2);
			return;
		}

		// Only roles 0 and 1 set a voice role; any other value keeps the engine's current role.
		if (Global.m_iRole == 0) {
			TtsService.getService().setRole(1280, 3);
		} else if (Global.m_iRole == 1) {
			TtsService.getService().setRole(1280, 15);
		}

		// Speaks the startup phrase; the synthesis result is ignored.
		parseTTS("[z1]星途移动导航系统");
		
		if (!(NaviInit.getInstance().initApp())) {
			handler.sendEmptyMessage(3);
			return;
		}

		// Engine
		if (DogEngine.SEK_Initialize(Global.NAVIDATA + Global.MAPDATA) == 0) {
			handler.sendEmptyMessage(4);
			return;
		}
		
		// DSP
		if(DogEngine.DSP_Init(Global.NAVIDATA + Global.MAPDATA) == 0){
			handler.sendEmptyMessage(5);
			return;
		}

		// 从SharedPreferences中读取上次保存的皮肤信息
		int n = Theme50.getPaletteIndexFromPref();
		if (Theme50.getPalette(Global.NAVIDATA + Global.THEME50, n)) {

		} else {
			handler.sendEmptyMessage(66);
			return;
		}

		// initMEK runs after the palette is loaded, and every step after it reads from MapEngine.
		if (!(NaviInit.getInstance().initMEK())) {
			handler.sendEmptyMessage(7);
			return;
		}

		sendPositionBroadcastToiCar();
		
		// 发送版本号,给错误报告提供参考
		NAVIVERSION naviVersion = new NAVIVERSION();
		// Any positive result adds the versions to crash reports, while sendVersionBroadcastToiCar
		// accepts only a result of exactly 1.
		if (MapEngine.MEK_GetVersion(Global.NAVIDATA + Global.MAPDATA, naviVersion) > 0) {
			AutoNaviCrashReport.AddCustomData("app_version", getResources().getString(R.string.version_code));
			AutoNaviCrashReport.AddCustomData("mek_version", Tool.getString(naviVersion.Engine.szVersion));
			AutoNaviCrashReport.AddCustomData("data_version", Tool.getString(naviVersion.Map.szVersion));
		}

		// A language code of 1 selects engine language 0x02; every other value selects 0x00.
		switch (GDActivity.getSystemLanguage(getApplicationContext())) {
		case 1:
			MapEngine.MEK_SetParam(Const.GD_LANGUAGE, 0x02);
			break;
		default:
			MapEngine.MEK_SetParam(Const.GD_LANGUAGE, 0x00);
			break;
		}

		// 取不到当前道路名时，使用“未命名道路”
		DrawNaviMap.getInstance().getMapInfo(Global.m_MapInfo);
		if (!NaviGuide.getInstance().getCurRoadName()) {
			Global.curRoadName = "未命名道路";
		}
		
		sendVersionBroadcastToiCar();
		
		Log.i("nothing", "888");
		
		stopSelf();
	}

	private int parseTTS(String text) {
		int n = 0;
		// Returns 0 when the text cannot be converted to bytes; otherwise it returns the synthesis
		// result.
		if (Tool.getBytes(text) != null) {
			n = TtsEngine.ivTTS_SynthText(Tool.getBytes(text));
		}
		return n;
	}
	
	private void sendPositionBroadcastToiCar() {
		MAPINFO mapInfo = new MAPINFO();
		MapEngine.MEK_GetMapInfo(mapInfo);

		Intent locUpdateIntent = new Intent("com.autonavi.xmgd.navigator.ACTION_LOCATE_UPDATE");
		//获取定位信息, 获取admincode
		int[] locData = { mapInfo.lLon, mapInfo.lLat };
		int lAdmincode = MapEngine.MEK_GetAdmincode(mapInfo.lLon, mapInfo.lLat);
		locUpdateIntent.putExtra("location", locData);
		locUpdateIntent.putExtra("admincode",lAdmincode);
		locUpdateIntent.putExtra("flag",2);//标识为软件自身启动后所得定位获取admincode
		//发出广播
		sendBroadcast(locUpdateIntent);
	}
	
	/**
	 * 启动地图前，发送版本号至iCar
	 */
	private void sendVersionBroadcastToiCar(){
		// APK version
		String apk_version = Tool.getString(this, R.string.version_code);
		
		// MEK and Map version
		String mek_version = null;
		String map_version = null;
		
		NAVIVERSION naviVersion = new NAVIVERSION();
		if (1 == MapEngine.MEK_GetVersion(Global.NAVIDATA + Global.MAPDATA, naviVersion)) {
			// substring(2) drops the first two characters of each engine-returned version string.
			mek_version = Tool.getString(naviVersion.Engine.szVersion).substring(2);
			map_version = Tool.getString(naviVersion.Map.szVersion).substring(2);
		}
		
			// 发送广播
		Intent intent = new Intent("com.autonavi.xmgd.navigator.ACTION_VERSION");
			intent.putExtra("apk_version", apk_version);
			intent.putExtra("mek_version", mek_version == null ? "0.0.0.0" : mek_version);
			intent.putExtra("data_version", map_version == null ? "0.0.0.0" : map_version);
			sendBroadcast(intent);
	}
}
