package com.autonavi.xm.navigation.server.poi;

/**
 * POI门址出入口类型
 *
 */
public enum GPoiGateType {

	/**
	 * 出口
	 */
	POI_GATE_TYPE_EXIT,

	/**
	 * 入口
	 */
	POI_GATE_TYPE_ENTRANCE,

	/**
	 * 出入口
	 */
	POI_GATE_TYPE_EXIT_ENTRANCE;

}
