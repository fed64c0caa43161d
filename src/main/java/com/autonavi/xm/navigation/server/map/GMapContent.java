/*
 * What the map draws: the plain 2D map, the planned route as blocks, or both, identified by native
 * ordinal.
 */
package com.autonavi.xm.navigation.server.map;

public enum GMapContent
{
	GMAP_CONTENT_2D, // 2D 道路地图
	GMAP_CONTENT_BLOCK, // 按块显示规划路径
	GMAP_CONTENT_MIX; // 2D 地图 + 按块显示规划路径

	/**
	 * Looks up by position: 2 gives GMAP_CONTENT_MIX, and out-of-range values give null.
	 */
	public static final GMapContent valueOf(int nativeValue)
	{
		GMapContent[] items = values();

		return (nativeValue >= 0 && nativeValue < items.length) ? items[nativeValue] : null;
	}
}
