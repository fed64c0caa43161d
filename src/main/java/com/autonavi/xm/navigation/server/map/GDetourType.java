/*
 * Kinds of road feature used to classify a detour, identified by native ordinal.
 */
package com.autonavi.xm.navigation.server.map;

public enum GDetourType
{
	GDETOUR_TYPE_DEFAULT, // 迂回类型---普通
	GDETOUR_TYPE_FERRY, // 迂回类型---渡口
	GDETOUR_TYPE_TUNNEL, // 迂回类型---隧道
	GDETOUR_TYPE_BRIDGE, // 迂回类型---立交桥
	GDETOUR_TYPE_OVERHEAD, // 迂回类型---高架
	GDETOUR_TYPE_HIGHWAY, // 迂回类型---高速
	GDETOUR_TYPE_CHARGE; // 迂回类型---收费站

	/**
	 * Looks up by position, so 6 gives GDETOUR_TYPE_CHARGE and anything outside 0..6 gives null;
	 * constant order must match the native numbering.
	 */
	public static final GDetourType valueOf(int nativeValue)
	{
		GDetourType[] items = values();

		return (nativeValue >= 0 && nativeValue < items.length) ? items[nativeValue] : null;
	}
}
