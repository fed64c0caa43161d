package com.autonavi.xmgd.controls;

import com.autonavi.xmgd.manager.NaviSettings;

/**
 * The travel mode routes are planned for (the route mode setting; 0 while the settings are not
 * loaded).
 */
public final class ModeHelper {

	private static ModeHelper instance;

	private ModeHelper() {
	}

	public static synchronized ModeHelper getInstance() {
		if (instance == null) {
			instance = new ModeHelper();
		}
		return instance;
	}

	public int getRouteMode() {
		NaviSettings settings = NaviSettings.getInstance();
		return settings != null ? settings.getSetting(NaviSettings.routeMode) : 0;
	}
}
