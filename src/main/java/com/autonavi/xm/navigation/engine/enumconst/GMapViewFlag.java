/*
 * Map view attribute flags, one bit each for centre, scale, mode and angle, plus ALL with every
 * bit set.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GMapViewFlag {// 地图视图属性标志枚举
	GMAPVIEW_FLAG_CENTER(1 << 0), // 地图中心点
	GMAPVIEW_FLAG_SCALE_LEVEL(1 << 1), // 地图缩放等级
	GMAPVIEW_FLAG_MODE(1 << 2), // 地图状态模式 车辆朝上等
	GMAPVIEW_FLAG_ANGLE((1 << 3)), // 地图3D角度
	/**
	 * 0xFFFFFFFF is -1 as a Java int, so valueOf(-1) returns ALL.
	 */
	GMAPVIEW_FLAG_ALL(0xFFFFFFFF);// 全部属性
	public int nativeValue;

	GMapViewFlag(int value) {
		this.nativeValue = value;
	}

	/**
	 * Exact match only; a partial mask such as 3 returns null.
	 */
	public static GMapViewFlag valueOf(int value) {
		for (GMapViewFlag type : GMapViewFlag.values()) {
			if (type.nativeValue == value)
				return type;
		}
		return null;
	}
}
