package com.autonavi.xmgd.naviservice;

import android.content.Context;
import android.content.SharedPreferences;

import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.utility.Tool;

/**
 * The intermediate version's names of the navigation settings. A setting the main version keeps
 * is named by its index in manager.NaviSettings (the same setting behind the same statistics
 * event); the others follow after NaviSettings.settingCount and are kept, like the main
 * version's switches, in the preferences "com.autonavi.xmgd.navigator" under their number.
 */
public class NaviSettingKeys {

	/** Bundle key of an area centre handed to the map data download: {longitude, latitude}. */
	public static final String LONLAT = "lonlat";

	public static final int FONT_SIZE = NaviSettings.fontSize;
	public static final int DAY_NIGHT_MODE = NaviSettings.dayNightMode;
	public static final int SIMULATE_SPEED = NaviSettings.demoSpeed;
	public static final int AUTO_SCALING = NaviSettings.passRoute;
	public static final int VOICE = NaviSettings.speakerMode;
	public static final int VOICE_FREQUENCY = NaviSettings.promptOption;
	public static final int VOICE_CATEGORY = NaviSettings.ttsVoice;
	public static final int EDOG = NaviSettings.safetyInfo;
	public static final int MAP_SCHEME = NaviSettings.paletteIndex;
	public static final int BACKLIGHT = NaviSettings.mapTheme;
	public static final int COMPASS = NaviSettings.mapScale;
	public static final int BLOCK_DIAGRAM = NaviSettings.mapContent;
	public static final int WELCOME_MESSAGE = NaviSettings.compass;
	public static final int PUSH = NaviSettings.poiHtm;
	public static final int BACK_TO_CURRENT_LOCATION = NaviSettings.settingCount;
	public static final int AUTO_REMIND = NaviSettings.settingCount + 1;
	/** Where a search looks first: 0 the network, 1 the map data on the device. */
	public static final int SEARCH_WAY = NaviSettings.settingCount + 2;

	private static NaviSettingKeys instance;

	private NaviSettingKeys() {
	}

	public static synchronized NaviSettingKeys getInstance() {
		if (instance == null) {
			instance = new NaviSettingKeys();
		}
		return instance;
	}

	private SharedPreferences preferences() {
		return Tool.getTool().getApplicationContext()
				.getSharedPreferences("com.autonavi.xmgd.navigator", Context.MODE_PRIVATE);
	}

	/** The setting's value (0 where it was never set). */
	public int getInt(int key) {
		if (key < NaviSettings.settingCount && NaviSettings.getInstance() != null) {
			return NaviSettings.getInstance().getSetting(key);
		}
		return preferences().getInt("" + key, 0);
	}

	/** The night names of the map schemes are shown while the map is in night mode. */
	public boolean isAlternateMapScheme() {
		return NaviSettings.getInstance() != null && NaviSettings.getInstance().isNightMode();
	}
}
