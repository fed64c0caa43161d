package com.autonavi.xm.navigation.engine.enumconst;

/**
 * Category of a user POI (GUPoi, GUSearchCondition). The tree names no category: only the
 * default one and the search-all mark are given. Codes are positions; others return null.
 */
public enum GUPoiCategory {
	GUPOI_CATEGORY_DEFAULT,		// 普通
	GUPOI_CATEGORY_ALL;			// 所有

	public static final GUPoiCategory valueOf(int value) {
		GUPoiCategory[] tmpArray = GUPoiCategory.values();
		return (value >= 0 && value < tmpArray.length) ? tmpArray[value] : null;
	}
}
