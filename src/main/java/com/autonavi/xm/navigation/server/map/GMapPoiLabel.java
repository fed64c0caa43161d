/*
 * POI label styles, identified by native ordinal.
 */
package com.autonavi.xm.navigation.server.map;

public enum GMapPoiLabel
{
	GMAPPOI_LABEL_NAME_ICON, // 显示名称和图标
	GMAPPOI_LABEL_NAME, // 仅显示名称
	GMAPPOI_LABEL_ICON, // 仅显示图标, 忽略用户选择的重要POI
	GMAPPOI_LABEL_NONE, // 不显示
	GMAPPOI_LABEL_PLACENAME; // 仅显示名称而且不显示街道文字

	/**
	 * Looks up by position: 4 gives GMAPPOI_LABEL_PLACENAME, and 5 or negative values give null.
	 */
	public static final GMapPoiLabel valueOf(int nativeValue)
	{
		GMapPoiLabel[] items = values();

		return (nativeValue >= 0 && nativeValue < items.length) ? items[nativeValue] : null;
	}
}
