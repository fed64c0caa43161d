/*
 * Day, night or automatic map colour mode, identified by native ordinal.
 */
package com.autonavi.xm.navigation.server.map;

public enum GMapDayNightMode
{
	GMAP_DAYNIGHT_MODE_DAY, // 白天模式
	GMAP_DAYNIGHT_MODE_NIGHT, // 黑夜模式
	GMAP_DAYNIGHT_MODE_AUTO; // 自动切换

	/**
	 * Looks up by position: 2 gives GMAP_DAYNIGHT_MODE_AUTO, and anything else outside 0..2 gives
	 * null.
	 */
	public static final GMapDayNightMode valueOf(int nativeValue)
	{
		GMapDayNightMode[] items = values();

		return (nativeValue >= 0 && nativeValue < items.length) ? items[nativeValue] : null;
	}
}
