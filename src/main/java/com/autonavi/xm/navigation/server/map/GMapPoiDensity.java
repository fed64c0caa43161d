/*
 * POI density levels, identified by native ordinal.
 */
package com.autonavi.xm.navigation.server.map;

public enum GMapPoiDensity
{
	GMAP_POI_DENSITY_DETAIL, // 详细
	GMAP_POI_DENSITY_NORMAL, // 普通
	GMAP_POI_DENSITY_SIMPLE; // 简单

	/**
	 * Looks up by position: 0 is the most detailed density, 2 the simplest, and anything else
	 * gives null.
	 */
	public static final GMapPoiDensity valueOf(int nativeValue)
	{
		GMapPoiDensity[] items = values();

		return (nativeValue >= 0 && nativeValue < items.length) ? items[nativeValue] : null;
	}
}
