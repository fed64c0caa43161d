/*
 * Label rotation modes with explicit, non-contiguous native codes 0, 1, 2 and 6.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GMapLabelMode {// 地图标注旋转模式枚举
	GMAP_LABELMODE_NOROTATE(0), // 标注不跟随地图旋转
	GMAP_LABELMODE_ROTATE(1),// 提示跟随地图旋转
	GMAP_LABELMODE_NOPOI(2), // 纯标注
	GMAP_LABELMODE_NOPOI_WITHMARK(6);// 纯打点
	public int nativeValue;

	GMapLabelMode(int value) {
		this.nativeValue = value;
	}

	/**
	 * Searches by code rather than ordinal because the codes skip 3 to 5; 6 gives NOPOI_WITHMARK
	 * and 3 gives null.
	 */
	public static final GMapLabelMode valueOf(int value) {
		for (GMapLabelMode type : GMapLabelMode.values()) {
			if (type.nativeValue == value)
				return type;
		}
		return null;
	}
}
