/*
 * Bit flags selecting which parts of a map view to change (centre, zoom level, display type,
 * angle), plus an all-bits value.
 */
package com.autonavi.xm.navigation.server.map;

public enum GMapViewFlag // 视图控制标志
{
	GMAPVIEW_FLAG_CENTER(1), // 移动查看标志
	GMAPVIEW_FLAG_SCALE_LEVEL(1 << 1), // 调整比例尺级别标志
	GMAPVIEW_FLAG_MODE(1 << 2), // 调整视图显示类型标志
	GMAPVIEW_FLAG_ANGLE(1 << 3), // 调整车标角度标志
	GMAPVIEW_FLAG_ALL(0xFFFFFFFF); // Map_View数据所有标志组合

	public int nativeValue;

	GMapViewFlag(int nativeValue)
	{
		this.nativeValue = nativeValue;
	}

	/**
	 * Matches whole values only, so a combined mask such as 3 (centre plus scale) returns null;
	 * only a single flag or 0xFFFFFFFF (-1 as an int) maps back to a constant.
	 */
	public static GMapViewFlag valueOf(int nativeValue)
	{
		for (GMapViewFlag flag : values())
		{
			if (flag.nativeValue == nativeValue)
				return flag;
		}
		return null;
	}
}
