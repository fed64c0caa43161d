/*
 * Label display modes with explicit native codes; the codes skip 3 to 5, so the last constant's
 * code (6) differs from its ordinal (3).
 */
package com.autonavi.xm.navigation.server.map;

public enum GMapLabelMode
{
	GMAP_LABELMODE_NOROTATE(0), // 文字不随着地图旋转，并且显示
	GMAP_LABELMODE_ROTATE(1), // 文字随着地图旋转 并且显示
	GMAP_LABELMODE_NOPOI(2), // 不显示
	GMAP_LABELMODE_NOPOI_WITHMARK(6); // 不显示POI 但显示起点 中途点 终点 地图标记

	public int nativeValue;

	GMapLabelMode(int nativeValue)
	{
		this.nativeValue = nativeValue;
	}

	/**
	 * Matches on nativeValue, not ordinal: 6 gives GMAP_LABELMODE_NOPOI_WITHMARK, while 3 gives
	 * null.
	 */
	public static final GMapLabelMode valueOf(int nativeValue)
	{
		for (GMapLabelMode mode : values())
		{
			if (mode.nativeValue == nativeValue)
				return mode;
		}
		return null;
	}
}
