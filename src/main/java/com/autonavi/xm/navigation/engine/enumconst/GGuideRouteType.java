/*
 * Guidance route types whose native value is the ordinal.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GGuideRouteType {//导航路线类型
	GGUIDEROUTE_TYPE_CARPOS,  //动态
	GGUIDEROUTE_TYPE_ALL; //全部

	/**
	 * Bounds-checked ordinal lookup: 0 gives CARPOS, 1 gives ALL, anything else null.
	 */
	public static final GGuideRouteType valueOf(int value) {
		GGuideRouteType[] tmpArray = GGuideRouteType.values();
		return (value >= 0 && value < tmpArray.length) ? tmpArray[value]
				: null;
	}
}
