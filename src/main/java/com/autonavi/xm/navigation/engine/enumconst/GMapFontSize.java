/*
 * Map font sizes keyed by ordinal, from small to big.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GMapFontSize {//地图字体大小枚举
	GMAP_FONT_SIZE_SMALL, // 小
	GMAP_FONT_SIZE_NORMAL,// 中
	GMAP_FONT_SIZE_BIG; // 大
	/**
	 * The bounds check keeps values outside 0..2 from throwing; they return null.
	 */
	public static final GMapFontSize valueOf(int value) {
		GMapFontSize[] tmpArray = GMapFontSize.values();
		return (value >= 0 && value < tmpArray.length) ? tmpArray[value] : null;
	}
}
