/*
 * Map view kinds whose native value is the ordinal, covering main, overview, multi-route, zoomed
 * and demo views; GMAP_VIEW_MAX ends the list as a count.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GMapViewType{//地图视图属性枚举
	GMAP_VIEW_TYPE_MAIN,							//主图属性枚举
	GMAP_VIEW_TYPE_WHOLE,							//全览图属性枚举
	GMAP_VIEW_TYPE_MULTI,							//多路线属性枚举
	GMAP_VIEW_TYPE_MULTIWHOLE,						//多路线全览属性枚举
	GMAP_VIEW_TYPE_POI, 							//POI周边搜索属性枚举
	GMAP_VIEW_TYPE_SP,  							//放大图属性枚举
	GMAP_VIEW_TYPE_MANEUVER_POINT,					//转向点图属性枚举
	GMAP_VIEW_TYPE_ROUTE_TMC,						//路况图属性枚举
	GMAP_VIEW_TYPE_MULTI_DIFF,						//两条路线区别图属性枚举
	GMAP_VIEW_TYPE_JOURNEYPOINTS,					//路径点视图属性枚举
	GMAP_VIEW_TYPE_BUS_OVERVIEW,					//搜索方案全览视图属性枚举
	GMAP_VIEW_TYPE_NETROU_OVERVIEW,					//网络路口全览视图属性枚举
	GMAP_VIEW_TYPE_CROSSZOOM,						//路口放大图视图属性枚举
	GMAP_VIEW_TYPE_MODEL_DEMO,						//模型路线视图模型枚举
	GMAP_VIEW_TYPE_JOURNEY_DEMO,					//路径点视图枚举
	/**
	 * Inserting a constant before this shifts every later ordinal and with it the native value.
	 */
	GMAP_VIEW_MAX;									//最大值
	
	/**
	 * Accepts 0 to 15, where 15 is GMAP_VIEW_MAX; other values return null.
	 */
	public static final GMapViewType valueOf(int value) {
		GMapViewType[] tmpArray = GMapViewType.values();
		return (value >= 0 && value < tmpArray.length) ? tmpArray[value]
				: null;
	}
}
