/*
 * Keeps one process-wide table of navigation settings, each with a default and a current value,
 * stores the current values in SharedPreferences and pushes them into the navigation engine.
 * createInstance builds the single instance around an engine handle. init then loads defaults from
 * resources, overlays the stored values, registers for day/night changes and applies the stored
 * voice; applySettings pushes the full set into the engine. setSetting changes one key at a time:
 * it applies the key to the engine, saves the engine config, notifies listeners with the old and
 * new values, then stores and commits the new value. release drops the instance, after which
 * getInstance returns null until createInstance runs again.
 */
package com.autonavi.xmgd.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.autonavi.xm.navigation.engine.INaviBL;
import com.autonavi.xm.navigation.engine.dto.GImagePix;
import com.autonavi.xm.navigation.engine.dto.GPaletteList;
import com.autonavi.xm.navigation.engine.dto.GRect;
import com.autonavi.xm.navigation.engine.enumconst.GDemoMode;
import com.autonavi.xm.navigation.engine.enumconst.GDisplayOrientation;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xm.navigation.engine.enumconst.GMapDayNightMode;
import com.autonavi.xm.navigation.engine.enumconst.GMapImageType;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GTmcShowOption;
import com.autonavi.xmgd.application.FactoryMode;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.daynight.DayNightListener;
import com.autonavi.xmgd.daynight.DayNightManager;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.tts.TtsManager;
import com.autonavi.xmgd.utility.Tool;
import com.meltadex.tts.TtsEngine;
import com.meltadex.tts.TtsVoice;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 导航设置，保存并应用所有设置项的当前值与默认值
 */
public class NaviSettings implements DayNightListener {

	/**
	 * Setting keys are row indexes into settings and also the SharedPreferences keys. They get
	 * their values in the static block rather than from constant expressions, so they are not
	 * compile-time constants and cannot be switch case labels, which is why setSetting tests them
	 * with an if/else chain.
	 */
	public static final int fontSize;
	public static final int demoSpeed;
	public static final int dayNightMode;
	private static int poiDensity;

	public static int routeMode;
	public static final int speakerMode;

	public static final int promptOption;
	public static final int ttsVoice;
	public static final int paletteIndex;
	public static final int mapTheme;
	public static final int safetyInfo;
	public static final int gpsLog;

	public static final int mapScale;
	public static final int mapContent;
	public static int tmcShowOption;
	public static final int passRoute;
	private static int zoomView;
	public static final int compass;
	public static final int highlightRoad;
	public static final int footpointStyle;
	public static final int lanes;
	public static final int poiHtm;
	public static final int ecompass;
	public static final int reservedSetting;
	public static final int autoHighway;
	public static final int autoZoom;
	public static final int settingCount;

	/**
	 * Hands out consecutive keys starting at 0 in the order of the assignments below, so
	 * reordering those lines renumbers keys and changes which stored preference each key reads.
	 */
	private static int constantCounter = 0;

	static {
		fontSize = constantCounter++; // 字体大小
		poiDensity = constantCounter++; // POI密度
		dayNightMode = constantCounter++; // 昼夜模式
		demoSpeed = constantCounter++; // 模拟导航速度
		routeMode = constantCounter++; // 路径规划方式
		speakerMode = constantCounter++; // 扬声器
		promptOption = constantCounter++; // 提示音
		ttsVoice = constantCounter++; // 语音
		paletteIndex = constantCounter++; // 调色板
		mapTheme = constantCounter++; // 地图配色
		safetyInfo = constantCounter++; // 安全提示音
		gpsLog = constantCounter++;
		mapScale = constantCounter++; // 比例尺
		mapContent = constantCounter++; // 内容显示
		tmcShowOption = constantCounter++; // tmc显示

		passRoute = constantCounter++; // 全程行车线
		zoomView = constantCounter++; // 缩放小窗

		compass = constantCounter++; // 罗盘
		highlightRoad = constantCounter++; // 高亮当前道路
		footpointStyle = constantCounter++; // 车标样式
		lanes = constantCounter++; // 车道信息
		poiHtm = constantCounter++; // Poi HTM数据
		ecompass = constantCounter++; // 电子罗盘信息


		reservedSetting = constantCounter++; // 保留设置项
		autoHighway = constantCounter++; // 自动开启高速模式
		autoZoom = constantCounter++; // 路口自动缩放
		// settingCount is 26 and sizes settings, so any new key must be assigned before this line.
		settingCount = constantCounter++; // 设置项总数


		instance = null;
	}

	private static NaviSettings instance;
	/**
	 * One row per key: column 0 holds the default from resources and column 1 the current value.
	 * Every row is zero until loadSettings fills it.
	 */
	private int[][] settings;
	private SharedPreferences preferences;
	private Context context;
	private int[] landscapeSize;
	private int[] portraitSize;

	private ArrayList<NaviSettingListener> listeners;
	private INaviBL naviBl;
	/**
	 * Map content value remembered by clearMapContent for restoreMapContent; it stays 0 until
	 * clearMapContent runs.
	 */
	private int savedMapContent;

	/**
	 * Only allocates storage, so settings remain zero until init calls loadSettings. The TMC show
	 * option combines two engine flags by bitwise OR, so both the city-wide and the route traffic
	 * streams are shown.
	 */
	private NaviSettings(INaviBL naviBl) {

		settings = new int[settingCount][2];
		landscapeSize = new int[2];
		portraitSize = new int[2];

		listeners = new ArrayList<NaviSettingListener>();
		savedMapContent = 0;

		this.naviBl = naviBl;

		this.naviBl.GDBL_SetParam(
				GParam.G_MAP_TMC_SHOW_OPTION,
				GTmcShowOption.GMAP_TMC_SHOW_CITYSTREAM.nativeValue
						| GTmcShowOption.GMAP_TMC_SHOW_ROUTESTREAM.nativeValue);
	}

	/**
	 * Returns null before createInstance and again after release.
	 */
	public static NaviSettings getInstance() {
		
		return instance;
	}

	/**
	 * Only the first call's engine handle is used; later calls return the existing instance and
	 * ignore their argument until release clears it.
	 */
	public static NaviSettings createInstance(INaviBL naviBl) {
		if (instance == null) {
			instance = new NaviSettings(naviBl);
		}
		return instance;
	}

	/**
	 * 更新GImagePix相关图标的大小，主要是触摸Logo及2.5D标记。 Call by:
	 * applyMapDefaults()
	 */
	private void updateImageSize(Context context, GMapImageType type) {
		// Asks the engine for up to 10 images of the given type, with iNumber[0] reporting how
		// many were filled. The engine size parameter is then set to the index of the chosen
		// image; on an error or zero images nothing is set.
		GImagePix imgpix[] = new GImagePix[10];
		int[] iNumber = new int[1];
		GStatus result;

		result = naviBl.GDBL_GetImagePixs(type, imgpix, iNumber);
		if (result != GStatus.GD_ERR_OK || iNumber[0] < 1) {
			return;
		}

		if (iNumber[0] == 1) {
			// 只有一张图片，不用再选择index
			if (type == GMapImageType.GIMAGETYPE_LOGO) // 设置logo size
				naviBl.GDBL_SetParam(GParam.G_MAP_ICON_SIZE, 0);
			else
				naviBl.GDBL_SetParam(GParam.G_MAP_25DMARK_SIZE, 0);
		} else if (iNumber[0] > 1) {
			int i;
			int width;
			if (type == GMapImageType.GIMAGETYPE_LOGO)
				width = context.getResources().getInteger(
						R.integer.map_mode_logo_height);
			else
				width = context.getResources().getInteger(
						R.integer.map_mode_3dmask_height);
			// Picks the first image whose height equals the resource height, e.g. heights 32, 48,
			// 64 and a resource value of 48 stop the loop at index 1. The loop variable is
			// declared outside the loop so the match survives it.
			for (i = 0; i < iNumber[0]; i++) {
				Log.d("autonavi_wuxd", "G_MAP_ICON_SIZE i=" + i + ",u16ImageH:"
						+ (int) imgpix[i].u16ImageH);
				if (width == imgpix[i].u16ImageH) {
					break;
				}
			}
			// 没有匹配的高度时使用第一张图片
			if (i >= iNumber[0]) {
				i = 0;
			}
			if (type == GMapImageType.GIMAGETYPE_LOGO) {// 设置logo size
				naviBl.GDBL_SetParam(GParam.G_MAP_ICON_SIZE, i);
			} else {
				naviBl.GDBL_SetParam(GParam.G_MAP_25DMARK_SIZE, i);
			}
			return;
		}
	}

	/**
	 * 释放资源
	 */
	public static void release() {
		// Clears the listeners and the day/night link and drops the instance, so a later
		// createInstance builds a fresh object that has to go through init again.
		if (instance != null) {
			instance.naviBl = null;
			instance.listeners.clear();
			DayNightManager.getInstance().setListener((DayNightListener) null);
			DayNightManager.release();
			instance = null;

		}
	}

	/**
	 * Values -1 and 10 reload the voice files through loadTtsVoices and set engine parameter 1280
	 * only when that reload succeeds. Every other value, including unknown ones through default,
	 * sets a voice offset and a fixed parameter value without reloading; 8 and 9 are the only
	 * cases with a nonzero offset.
	 */
	private void applyTtsVoice(int voiceMode) {
		switch (voiceMode) {
		case -1:
			if (loadTtsVoices(0)) {
				TtsEngine.getInstance().setVoiceOffset(0);
				TtsEngine.getInstance().setParam(1280, 99);
			}
			break;
		case 0:
			TtsEngine.getInstance().setVoiceOffset(0);
			TtsEngine.getInstance().setParam(1280, 3);
			break;
		case 1:
			TtsEngine.getInstance().setVoiceOffset(0);
			TtsEngine.getInstance().setParam(1280, 4);
			break;
		case 2:
			TtsEngine.getInstance().setVoiceOffset(0);
			TtsEngine.getInstance().setParam(1280, 22);
			break;
		case 3:
			TtsEngine.getInstance().setVoiceOffset(0);
			TtsEngine.getInstance().setParam(1280, 15);
			break;
		case 4:
			TtsEngine.getInstance().setVoiceOffset(0);
			TtsEngine.getInstance().setParam(1280, 11);
			break;
		case 5:
			TtsEngine.getInstance().setVoiceOffset(0);
			TtsEngine.getInstance().setParam(1280, 14);
			break;
		case 6:
			TtsEngine.getInstance().setVoiceOffset(0);
			TtsEngine.getInstance().setParam(1280, 24);
			break;
		case 7:
			TtsEngine.getInstance().setVoiceOffset(0);
			TtsEngine.getInstance().setParam(1280, 25);
			break;
		case 8:
			TtsEngine.getInstance().setVoiceOffset(2000);
			TtsEngine.getInstance().setParam(1280, 7);
			break;
		case 9:
			TtsEngine.getInstance().setVoiceOffset(-3000);
			TtsEngine.getInstance().setParam(1280, 54);
			break;
		case 10:
			if (loadTtsVoices(1)) {
				TtsEngine.getInstance().setVoiceOffset(0);
				TtsEngine.getInstance().setParam(1280, 99);
			}
			break;
		default:
			TtsEngine.getInstance().setVoiceOffset(0);
			TtsEngine.getInstance().setParam(1280, 3);
			break;
		}
	}

	/**
	 * The context is stored before applyTtsVoice runs because loadTtsVoices returns false without
	 * one. The voice applied is whatever the ttsVoice row currently holds, so calling this before
	 * loadSettings applies 0.
	 */
	public void bindContext(Context context) {
		this.context = context;
		applyTtsVoice(settings[ttsVoice][1]);
	}

	private void loadSettings(Context context) {
		int i;
		// Defaults come from the resource array indexed by key, so that array needs at least
		// settingCount entries.
		for (i = 0; i < settingCount; i++) {
			settings[i][0] = settings[i][1] = Resource
					.getResource(context).mPreferenceDefault[i];
		}

		preferences = context.getSharedPreferences(
				"com.autonavi.xmgd.navigator", 0);

		// Stored values are read under the key's decimal string, e.g. "7" for ttsVoice; a missing
		// entry falls back to the default just loaded.
		for (i = 0; i < settingCount; i++) {
			settings[i][1] = preferences.getInt("" + i, settings[i][0]);
		}
	}

	/**
	 * Returns false without touching the engine when no context is bound or the engine is
	 * decoding. Otherwise it releases the engine and initialises it again, and a false after that
	 * means the new engine did not initialise.
	 */
	private boolean loadTtsVoices(int lanType) {
		if (context == null)
			return false;

		if (TtsEngine.isInitialized() && TtsEngine.getInstance().isDecoding()) {
			Tool.LOG_D("autonavi70_hmi", "isDecoding 正在解码，设置发音人角色失败");
			return false;
		}

		// Voices are fetched before release so they can be handed back to the new engine at the
		// end.
		ArrayList<TtsVoice> voices = TtsEngine.getInstance().getVoices();

		TtsEngine.release();

		String tmpTtsPath = "/data/data/"
				+ context.getApplicationInfo().packageName + "/";

		ArrayList<String> loadFiles = new ArrayList<String>();
		String ttsPath = NaviApplication.NAVIDATA
				+ context.getResources().getString(R.string.storage_tts_path)
				+ "android/";

		loadFiles = Tool.getDirFileNames(ttsPath, ".irf");

		// Prefers .irf files in the android/ subfolder of the voice path and falls back to the
		// parent folder only when that subfolder yields none. ttsPath keeps whichever folder was
		// used, so init reads from the same place.
		if (loadFiles.size() == 0) {
			ttsPath = NaviApplication.NAVIDATA
					+ context.getResources().getString(
							R.string.storage_tts_path);
			loadFiles = Tool.getDirFileNames(ttsPath, ".irf");
		}

		Tool.LOG_D("autonavi70_hmi", "[NavliLogic]ttsPath : " + ttsPath);

		Iterator<String> fileIt = loadFiles.iterator();
		// lanType 1 drops one named voice file and any other value drops a different one, so the
		// two modes load different sets; names are matched ignoring case.
		while (fileIt.hasNext()) {
			String fileName = fileIt.next();
			if (lanType == 1) {
				if (fileName.equalsIgnoreCase("linzhiling.irf")) {
					fileIt.remove();
				}
			} else {
				if (fileName.equalsIgnoreCase("guodegang.irf")) {
					fileIt.remove();
				}

			}
		}
		String pa[] = new String[loadFiles.size()];
		loadFiles.toArray(pa);
		TtsEngine.init(context, ttsPath, pa, tmpTtsPath);

		// TtsManager is told of the reload whether or not init succeeded.
		TtsManager.getInstance().onTtsReloaded();
		if (TtsEngine.isInitialized()) {
			TtsEngine.getInstance().setVoices(voices);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 0 turns GPS logging and the origin car marker off; any other value turns both on.
	 */
	private void applyFactoryMode(int settingValue) {
		if (settingValue == 0) {
			FactoryMode.getInstance().doCloseGPSLog();
			FactoryMode.getInstance().doHideOriginCar();
		} else {
			FactoryMode.getInstance().doOpenGPSLog();
			FactoryMode.getInstance().doShowOriginCar();
		}
	}

	/**
	 * 设置一些默认参数
	 */
	private void applyMapDefaults(Context context) {

		// Sets fixed engine defaults plus a few stored values (POI density, safety info, demo
		// speed and prompt option); applySettings calls this first and then sets the rest.
		naviBl.GDBL_SetParam(GParam.G_DISABLE_ECOMPASS, 0);
		naviBl.GDBL_SetParam(GParam.G_UPDATE_TMC_INTERVAL, 3);
		// 在道路上显示路况
		naviBl.GDBL_SetParam(GParam.G_MAP_SHOWTMCONROAD, 1);

		// POI密度
		naviBl.GDBL_SetParam(GParam.G_MAP_POI_DENSITY, settings[poiDensity][1]);

		// 显示全程行车线
		naviBl.GDBL_SetParam(GParam.G_MAP_SHOW_PASSROUTE, true);

		// 显示缩放小窗
		naviBl.GDBL_SetParam(GParam.G_MAP_SHOW_ZOOM_VIEW, true);

		// 设置“白天转晚上”开始时间为18:00
		naviBl.GDBL_SetParam(GParam.G_DAY_TO_NIGHT_TIME, 1080);

		// 设置晚上转白天的时间为6:00
		naviBl.GDBL_SetParam(GParam.G_NIGHT_TO_DAY_TIME, 360);

		// 安全提示音
		naviBl.GDBL_SetParam(GParam.G_SAFETY_INFORMATION, settings[safetyInfo][1]);

		// 模拟导航速度
		int demoSpeedArr[] = Tool.getTool().getDemoSpeedArray();
		// Clamps only the upper end: with a four-entry speed array a stored 6 becomes 3 and sends
		// demoSpeedArr[3]. The stored setting itself is not changed here.
		int index = settings[demoSpeed][1];
		if (index > (demoSpeedArr.length - 1))
			index = demoSpeedArr.length - 1;
		naviBl.GDBL_SetParam(GParam.G_DEMO_SPEED, demoSpeedArr[index]);

		// 提示选项
		naviBl.GDBL_SetParam(GParam.G_PROMPT_OPTION,
				settings[promptOption][1]);

		// 车标
		naviBl.GDBL_SetParam(GParam.G_GUIDE_FOOTPOINT_STYLE, 1);

		int POIHtm = 1;
		naviBl.GDBL_SetParam(GParam.G_POI_HTMUSED, POIHtm);

		int eCompassMode = 1;
		naviBl.GDBL_SetParam(GParam.G_SHOW_ECOMPASS, eCompassMode);
		

		// 设置touch icon size
		updateImageSize(context, GMapImageType.GIMAGETYPE_LOGO);
		// 设置25D mask size
		updateImageSize(context,GMapImageType.GIMAGETYPE_3DMASK);

		// 车道信息
		naviBl.GDBL_SetParam(GParam.G_GUIDE_SHOWLANES, 1);

		// 高亮当前道路显示风格
		naviBl.GDBL_SetParam(GParam.G_HILIGHT_CURRENT_ROAD, 1);

		naviBl.GDBL_SetParam(GParam.G_HILIGHT_CURRENT_ROAD, 2);

	}

	/**
	 * 取得设置项的当前值。
	 * 
	 * @param settingKey
	 *            设置项的关键字
	 * @return 设置项的当前值
	 */
	public int getSetting(int settingKey) {
		// Keys outside 0 to settingCount-1 give -1 instead of throwing.
		if (settingKey > -1 && settingKey < settingCount)
			return settings[settingKey][1];
		else
			return -1;
	}

	/**
	 * Returns GD_ERR_FAILED instead of calling the engine once release has cleared the handle.
	 */
	public GStatus setParam(GParam type, int value) {
		if (naviBl == null)
			return GStatus.GD_ERR_FAILED;

		return naviBl.GDBL_SetParam(type, Integer.valueOf(value));
	}

	public GStatus getRectParam(GParam type, GRect[] value) {
		return naviBl.GDBL_GetParam(type, value);
	}

	public GStatus getIntParam(GParam type, Integer[] value) {
		if (naviBl == null)
			return GStatus.GD_ERR_FAILED;

		return naviBl.GDBL_GetParam(type, value);
	}

	/**
	 * call by Launcher in onCreate method
	 */
	public void init(Context context) {

		preferences = context.getSharedPreferences(
				"com.autonavi.xmgd.navigator", 0);

		DayNightManager.getInstance(context).setListener(this);
		
		

		// Order matters: loadSettings fills the rows that bindContext then reads to pick the
		// voice.
		loadSettings(context);
		bindContext(context);
	}

	/**
	 * 当地图的显示方式（横竖屏）或显示尺寸改变时更新设置。
	 * 
	 * @param orientation
	 *            当前的视图显示方式。
	 * @param viewDimension
	 *            当前的视图显示尺寸。
	 * @param zoomRect
	 *            缩放小窗的显示范围。
	 * @param overviewForegroundRect
	 *            鹰眼地图中选择区域的显示范围。
	 * @param overviewBackgroundRect
	 *            鹰眼地图的显示范围。
	 */
	public void updateDisplayLayout(GDisplayOrientation orientation,
			int[] viewDimension, GRect zoomRect, GRect overviewForegroundRect,
			GRect overviewBackgroundRect) {

		GRect mapViewRect = null;

		// View, zoom and overview rects are pushed only when the size differs from the last size
		// recorded for that orientation. Both records start at 0×0, so the first non-empty size
		// always goes through. The view rect is inclusive: 800×480 gives (0, 0, 799, 479).
		if (orientation == GDisplayOrientation.G_DISPLAY_ORIENTATION_H) // landscape
		{
			if (viewDimension[0] != landscapeSize[0]
					|| viewDimension[1] != landscapeSize[1]) {
				// Keeps the caller's array itself as the record of the last landscape size.
				landscapeSize = viewDimension;

				mapViewRect = new GRect(0, 0, viewDimension[0] - 1,
						viewDimension[1] - 1);

				naviBl.GDBL_SetParam(GParam.G_H_MAP_VIEW_RECT, mapViewRect);

				naviBl.GDBL_SetParam(GParam.G_H_ZOOM_VIEW_RECT, zoomRect);
				
				naviBl.GDBL_SetParam(GParam.G_H_ZOOM_VIEW_REAL_RECT, zoomRect);
				naviBl.GDBL_SetParam(GParam.G_H_ZOOM_VIEW_BITMAP_RECT, zoomRect);
				naviBl.GDBL_SetParam(GParam.G_H_OVERVIEW_BKGND_RECT,
						overviewBackgroundRect);

				naviBl.GDBL_SetParam(GParam.G_H_OVERVIEW_FRGND_RECT,
						overviewForegroundRect);
			}
		} else if (orientation == GDisplayOrientation.G_DISPLAY_ORIENTATION_V) // portrait
		{
			if (viewDimension[0] != portraitSize[0]
					|| viewDimension[1] != portraitSize[1]) {
				portraitSize = viewDimension;

				mapViewRect = new GRect(0, 0, viewDimension[0] - 1,
						viewDimension[1] - 1);
				naviBl.GDBL_SetParam(GParam.G_V_MAP_VIEW_RECT, mapViewRect);

				GRect[] zoomViewRect = new GRect[1];
				naviBl.GDBL_GetParam(GParam.G_V_ZOOM_VIEW_RECT, zoomViewRect);

				naviBl.GDBL_SetParam(GParam.G_V_ZOOM_VIEW_RECT, zoomRect);
				naviBl.GDBL_SetParam(GParam.G_V_ZOOM_VIEW_REAL_RECT, zoomRect);
				naviBl.GDBL_SetParam(GParam.G_V_ZOOM_VIEW_BITMAP_RECT, zoomRect);
				naviBl.GDBL_SetParam(GParam.G_V_OVERVIEW_BKGND_RECT,
						overviewBackgroundRect);

				naviBl.GDBL_SetParam(GParam.G_V_OVERVIEW_FRGND_RECT,
						overviewForegroundRect);
			}

		}

		// Orientation is sent on every call, even when the sizes matched and nothing else was set;
		// getZoomViewRect reads this value back.
		naviBl.GDBL_SetParam(GParam.G_DISPLAY_ORIENTATION, orientation.ordinal());

	}

	/**
	 * Ignores a listener that is already registered, so each listener is notified once per change.
	 */
	public void addListener(NaviSettingListener naviSettingListener) {
		if (!listeners.contains(naviSettingListener)) {
			listeners.add(naviSettingListener);
		}
	}

	/**
	 * Same as the three-argument form with forceSet false, so an unchanged value is skipped.
	 */
	public boolean setSetting(int settingKey, int settingValue) {
		return setSetting(settingKey, settingValue, false);
	}

	/**
	 * Returns false for a key out of range, true when the value is unchanged and not forced, and
	 * otherwise the result of committing the preference. forceSet re-applies a value equal to the
	 * current one.
	 */
	public boolean setSetting(int settingKey, int settingValue,
			boolean forceSet) {
		boolean save = true;

		if (settingKey > -1 && settingKey < settingCount) {
			if (forceSet || settings[settingKey][1] != settingValue) {
				// 统计设置变更
				ThirdPartyStastics.naviSettingStatistics(settingKey, settingValue);

				// Keys with no branch below, or an empty one, make no engine call but are still
				// saved, stored and reported to listeners.
				if (settingKey == fontSize) {

					naviBl.GDBL_SetParam(GParam.G_MAP_FONT_SIZE, settingValue);

				} else if (settingKey == poiDensity) {

					naviBl.GDBL_SetParam(GParam.G_MAP_POI_DENSITY, settingValue);

				} else if (settingKey == dayNightMode) {
					// In auto mode the engine gets the mode DayNightManager reports now, not the
					// auto value itself.
					if (settingValue == GMapDayNightMode.GMAP_DAYNIGHT_MODE_AUTO
							.ordinal()) {
						int mode = DayNightManager.getInstance().getDayNightMode();
						naviBl.GDBL_SetParam(GParam.G_MAP_DAYNIGHT_MODE, mode);
					} else
						naviBl.GDBL_SetParam(GParam.G_MAP_DAYNIGHT_MODE,
								settingValue);

				} else if (settingKey == demoSpeed) {
					int demoSpeeds[] = Tool.getTool().getDemoSpeedArray();
					int demoSpeedCount = demoSpeeds.length;

					// Writes the clamp back into settingValue, so the clamped index is what
					// listeners see and what is stored; with four speeds a request for 6 stores 3.
					if (settingValue > demoSpeedCount - 1) {
						settingValue = demoSpeedCount - 1;
					}

					if (demoSpeeds[settingValue] == 9999) // 速度值为9999时跳过模拟
					{
						naviBl.GDBL_SetParam(GParam.G_DEMO_MODE, GDemoMode.GDEMO_NAVIMODE_SKIP.ordinal());
					} else {
						naviBl.GDBL_SetParam(GParam.G_DEMO_MODE, GDemoMode.GDEMO_NAVIMODE_NORMAL.ordinal());
						naviBl.GDBL_SetParam(GParam.G_DEMO_SPEED,
								demoSpeeds[settingValue]);
					}

				} else if (settingKey == routeMode)

				{
					// 暂时没有代码处理此设置
				} else if (settingKey == speakerMode)
				{
					// 暂时没有代码处理此设置
				}

				else if (settingKey == promptOption) {

					naviBl.GDBL_SetParam(GParam.G_PROMPT_OPTION, settingValue);

				} else if (settingKey == ttsVoice)

				{
					applyTtsVoice(settingValue);
				} else if (settingKey == paletteIndex) {
					// Both palette parameters get the same index, and the one for the mode
					// currently in effect is set last.
					if (isNightMode()) {
						naviBl.GDBL_SetParam(GParam.G_DAY_PALETTE_INDEX, settingValue);
						naviBl.GDBL_SetParam(GParam.G_NIGHT_PALETTE_INDEX, settingValue);
					} else {
						naviBl.GDBL_SetParam(GParam.G_NIGHT_PALETTE_INDEX, settingValue);
						naviBl.GDBL_SetParam(GParam.G_DAY_PALETTE_INDEX, settingValue);
					}
				} else if (settingKey == mapTheme)

				{
					// 暂时没有代码处理此设置
				} else if (settingKey == safetyInfo)

				{
					naviBl.GDBL_SetParam(GParam.G_SAFETY_INFORMATION, settingValue);
				} else if (settingKey == mapScale)

				{
					// 暂时没有代码处理此设置
				} else if (settingKey == mapContent)

				{
					// 内容值1按2设置给引擎，保存的值不变
					int content = settingValue;
					if (content == 1) {
						content = 2;
					}
					naviBl.GDBL_SetParam(GParam.G_MAP_CONTENT, content);

				} else if (settingKey == tmcShowOption)

				{
					naviBl.GDBL_SetParam(GParam.G_MAP_TMC_SHOW_OPTION, settingValue);
				} else if (settingKey == passRoute)

				{
					// 暂时没有代码处理此设置
				} else if (settingKey == zoomView)

				{
					// 暂时没有代码处理此设置
				} else if (settingKey == compass)

				{
					// 暂时没有代码处理此设置
				} else if (settingKey == highlightRoad)

				{
					// 暂时没有代码处理此设置
				} else if (settingKey == footpointStyle)

				{
					// 暂时没有代码处理此设置
				} else if (settingKey == lanes)

				{
					// 暂时没有代码处理此设置
				} else if (settingKey == poiHtm)

				{
					// 暂时没有代码处理此设置
				} else if (settingKey == ecompass)

				{
					// 暂时没有代码处理此设置
				} else if (settingKey == gpsLog)

				{
					applyFactoryMode(settingValue);
				} else if (settingKey == reservedSetting)

				{
					// 暂时没有代码处理此设置
				}

				// The engine user config is saved before listeners run and before the preference
				// commit.
				saveConfig();

				// Listeners run while settings still holds the old value, so the second argument
				// is the old value and getSetting inside a callback still returns it. Moving the
				// assignment after this loop above it would make old and new equal.
				for (NaviSettingListener listener : listeners) {
					listener.onNaviSettingChanged(settingKey,
							settings[settingKey][1], settingValue);
					// Day maps to 0, night to 1 and auto to the current DayNightManager mode; any
					// other value for this key sends no day/night callback.
					if (settingKey == dayNightMode) {
						if (settingValue == GMapDayNightMode.GMAP_DAYNIGHT_MODE_AUTO
								.ordinal()) {
							int mode = DayNightManager.getInstance().getDayNightMode();
							listener.onNaviDayNightChanged(mode);
						} else if (settingValue == GMapDayNightMode.GMAP_DAYNIGHT_MODE_DAY
								.ordinal()) {
							listener.onNaviDayNightChanged(0);
						} else if (settingValue == GMapDayNightMode.GMAP_DAYNIGHT_MODE_NIGHT
								.ordinal()) {
							listener.onNaviDayNightChanged(1);
						}
					}
				}

				settings[settingKey][1] = settingValue;

				// save becomes the result of commit, which writes synchronously.
				save = preferences.edit()
						.putInt("" + settingKey, settingValue).commit();
			}
		} else {
			save = false;
		}

		return save;
	}

	@Override
	public void onDayNightChanged(int dayNightMode) {

		// Applies the mode to the engine and listeners only when the stored dayNightMode is auto,
		// then redraws the map.
		if (settings[NaviSettings.dayNightMode][1] != GMapDayNightMode.GMAP_DAYNIGHT_MODE_AUTO
				.ordinal()) {
			return;
		}
		naviBl.GDBL_SetParam(GParam.G_MAP_DAYNIGHT_MODE, dayNightMode);
		for (NaviSettingListener listener : listeners) {
			listener.onNaviDayNightChanged(dayNightMode);
		}

		naviBl.GDBL_RefreshMapView(true);
	}

	/**
	 * 应用这些设置。
	 * 
	 * @param context
	 *            上下文环境对象实例。
	 */
	public void applySettings(Context context) {

		// Reads rows directly, so init must have loaded them first.
		applyMapDefaults(context);

		GLanguage naviLanguage = Tool.getSystemLanguage(context);

		setParam(GParam.G_LANGUAGE, naviLanguage.ordinal());
		TtsEngine.getInstance().setLanguage(naviLanguage);

		if (settings[dayNightMode][1] == GMapDayNightMode.GMAP_DAYNIGHT_MODE_AUTO
				.ordinal()) {
			// 如果日夜模式设置为自动时，取当前日夜模式设置
			int mode = DayNightManager.getInstance().getDayNightMode();
			naviBl.GDBL_SetParam(GParam.G_MAP_DAYNIGHT_MODE, mode);
		} else
			// 设置日夜模式
			naviBl.GDBL_SetParam(GParam.G_MAP_DAYNIGHT_MODE, settings[dayNightMode][1]);

		// If the palette list cannot be read the count defaults to 2. A current index at or above
		// the count is reset to 0 in memory only, e.g. index 3 with 2 palettes becomes 0 while the
		// stored preference keeps 3.
		GPaletteList[] paletteList = new GPaletteList[1];
		GStatus status = naviBl.GDBL_GetPaletteList(true, paletteList);
		int paletteCount = 2;
		if (status == GStatus.GD_ERR_OK) {
			paletteCount = paletteList[0].nNumberOfPalette;
		}

		if (settings[paletteIndex][1] >= paletteCount) {
			settings[paletteIndex][1] = 0;
		}

		if (isNightMode()) {
			naviBl.GDBL_SetParam(GParam.G_DAY_PALETTE_INDEX, settings[paletteIndex][1]);
			naviBl.GDBL_SetParam(GParam.G_NIGHT_PALETTE_INDEX, settings[paletteIndex][1]);
		} else {
			naviBl.GDBL_SetParam(GParam.G_NIGHT_PALETTE_INDEX, settings[paletteIndex][1]);
			naviBl.GDBL_SetParam(GParam.G_DAY_PALETTE_INDEX, settings[paletteIndex][1]);
		}

		// 设置字库大小
		naviBl.GDBL_SetParam(GParam.G_MAP_FONT_SIZE, settings[fontSize][1]);

		naviBl.GDBL_SetParam(GParam.G_MAP_IS2MODE, 1);

		// 设置地图内容
		int content = settings[mapContent][1];
		// Same mapping as setSetting: content 1 goes to the engine as 2, and the stored value
		// stays 1.
		if (content == 1)
			content = 2;

		naviBl.GDBL_SetParam(GParam.G_MAP_CONTENT, content);

		applyFactoryMode(settings[gpsLog][1]);

		// Persists the engine config once all parameters are set.
		saveConfig();

	}

	public void removeListener(NaviSettingListener naviSettingListener) {
		listeners.remove(naviSettingListener);
	}

	/**
	 * Saves the engine's own user config, separate from SharedPreferences.
	 */
	public void saveConfig() {
		naviBl.GDBL_SaveUserConfig();
	}

	/**
	 * 重置所有设置为默认值。
	 */
	public void resetSettings() {
		// Goes through setSetting, so only keys whose current value differs from the default are
		// applied, saved and reported, and each one commits separately.
		for (int i = 0; i < settingCount; i++) {
			setSetting(i, settings[i][0]);
		}
	}

	/**
	 * Day gives false and night true; for auto or any other value it asks DayNightManager, where 1
	 * means night.
	 */
	public boolean isNightMode() {
		int nightMode = getSetting(NaviSettings.dayNightMode);
		if (nightMode == GMapDayNightMode.GMAP_DAYNIGHT_MODE_DAY.ordinal())
			return false;
		if (nightMode == GMapDayNightMode.GMAP_DAYNIGHT_MODE_NIGHT.ordinal())
			return true;
		return DayNightManager.getInstance().getDayNightMode() == 1
				? true
				: false;
	}

	/**
	 * Option 0 gives 60, 2 gives 100 and 3 gives 160; 1 and any other value keep 80.
	 */
	public int getDemoInterval() {
		int demoInterval = 80;

		int speedOption = getSetting(demoSpeed);

		switch (speedOption) {
		case 0:
			demoInterval = 60;
			break;
		case 2:
			demoInterval = 100;
			break;
		case 3:
			demoInterval = 160;
			break;
		}

		return demoInterval;
	}

	/**
	 * Returns null if the engine handle is cleared or either query fails. Any orientation other
	 * than horizontal reads the vertical zoom rect.
	 */
	public GRect getZoomViewRect() {
		GRect rect = null;

		if (naviBl != null) {
			Integer[] orientation = new Integer[1];
			GStatus status;

			status = naviBl.GDBL_GetParam(
					GParam.G_DISPLAY_ORIENTATION, orientation);
			if (status != GStatus.GD_ERR_OK) {
				return rect;
			}

			if (GDisplayOrientation.valueOf(orientation[0]) == GDisplayOrientation.G_DISPLAY_ORIENTATION_H) {
				GRect[] zoomRect = new GRect[1];
				status = naviBl.GDBL_GetParam(GParam.G_H_ZOOM_VIEW_RECT,
						zoomRect);
				if (status == GStatus.GD_ERR_OK) {
					rect = zoomRect[0];
				}
			}else
			{
				GRect[] zoomRect = new GRect[1];
				status = naviBl.GDBL_GetParam(GParam.G_V_ZOOM_VIEW_RECT,
						zoomRect);
				if (status == GStatus.GD_ERR_OK) {
					rect = zoomRect[0];
				}
				
			}
		}
		return rect;
	}

	public void clearMapContent() {
		// Saves the stored value, so a stored 1 is restored later as 1.
		if (settings[mapContent][1]==1)
		{
			savedMapContent = 1;
		}else
		{
			savedMapContent = settings[mapContent][1];
		}
		
		// Goes through setSetting, so the engine, the listeners and the preference all see 0;
		// restoreMapContent writes the saved value back the same way.
		setSetting(mapContent, 0);
	}

	/**
	 * If clearMapContent has not run, savedMapContent is 0, so this sets 0.
	 */
	public void restoreMapContent() {
		setSetting(mapContent, savedMapContent);
	}
}
