/*
 * Multi-route filters: NONE is zero and each other filter owns one bit, so filters combine by OR.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GMultiRouteFilter{//多路线筛选项枚举
	GMULTI_ROUTE_FILTER_NONE(0),			//无筛选
	GMULTI_ROUTE_FILTER_RECOMMAND(1<<0),	//推荐路线
	GMULTI_ROUTE_FILTER_HIGHWAY(1<<1),		//高速优先
	GMULTI_ROUTE_FILTER_ECONOMY(1<<2),		//经济优先
	GMULTI_ROUTE_FILTER_SHORTEST(1<<3);		//距离最短
	
	public int nativeValue;

	GMultiRouteFilter(int value) {
		this.nativeValue = value;
	}

	/**
	 * Exact match: 0 gives NONE, 4 gives ECONOMY, and a combined mask like 3 returns null.
	 */
	public static final GMultiRouteFilter valueOf(int value) {
		for (GMultiRouteFilter type : GMultiRouteFilter.values()) {
			if (type.nativeValue == value)
				return type;
		}
		return null;
	}
}
