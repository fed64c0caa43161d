/*
 * POI density levels keyed by ordinal, from most detailed to simplest.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GMapPoiDensity{//地图POI密度枚举
	GMAP_POI_DENSITY_DETAIL,// 详尽
	GMAP_POI_DENSITY_NORMAL, // 中规中矩
	GMAP_POI_DENSITY_SIMPLE; // 简洁
	/**
	 * Out-of-range values return null.
	 */
	public static final GMapPoiDensity valueOf(int value) {
		GMapPoiDensity[] tmpArray = GMapPoiDensity.values();
		return (value >= 0 && value < tmpArray.length) ? tmpArray[value] : null;
	}
}
