/*
 * Day, night and automatic map colour modes keyed by ordinal, so declaration order is the native
 * encoding.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GMapDayNightMode{//设置地图日夜模式枚举
	GMAP_DAYNIGHT_MODE_DAY,		//白天模式
	GMAP_DAYNIGHT_MODE_NIGHT,	//夜间模式
	GMAP_DAYNIGHT_MODE_AUTO;	//自动模式
	
	/**
	 * Values outside 0..2 return null.
	 */
	public static final GMapDayNightMode valueOf(int value) {
		GMapDayNightMode[] tmpArray = GMapDayNightMode.values();
		return (value >= 0 && value < tmpArray.length) ? tmpArray[value] : null;
	}
}
