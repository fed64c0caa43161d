/*
 * Lists the route points a POI search can relate to, and maps ints to these constants by ordinal.
 */
package com.autonavi.xm.navigation.server.poi;

/**
 * 查询关联的POI点类型
 *
 */
public enum GRoutePoiType {

	/**
	 * 起点
	 */
	GROUTEPOI_TYPE_STARTPOINT,

	/**
	 * 车位点
	 */
	GROUTEPOI_TYPE_CARPOS,

	/**
	 * 所有POI点（包括起点）
	 */
	GROUTEPOI_TYPE_ALL
	;
	
	/**
	 * 数值转换为枚举类型，越界时返回null
	 */
	public static final GRoutePoiType valueOf(int value){
		// Indexes by ordinal, so 0 gives STARTPOINT and 2 gives ALL, while -1 or 3 give null.
		GRoutePoiType [] values = values();
		return value>=0 && value<values.length?values[value]:null;
	}
	
}
