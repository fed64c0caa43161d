package com.autonavi.xm.navigation.server.poi;

/**
 * Coord Or Tel
 *
 */
public enum GCoordTelType {

	/**
	 * 电话
	 */
	COORDTEL_TYPE_TEL,

	/**
	 * 坐标
	 */
	COORDTEL_TYPE_COORD;

}
