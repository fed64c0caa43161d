/*
 * Directions for coordinate conversion between screen, geographic and world systems, with codes 0
 * to 3; valueOf(int) matches the code, so 1 gives GCC_GEO_TO_SCR.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GCoordConvert {
	GCC_SCR_TO_GEO(0),	// 从屏幕坐标转到地理坐标系
	GCC_GEO_TO_SCR(1),	// 从地理坐标转到屏幕坐标系
	GCC_GEO_TO_World(2),// 从地理坐标转到世界坐标系
	GCC_SCR_TO_World(3),// 从屏幕坐标转到世界坐标系
	
	;
	
	GCoordConvert(int nativeValue) {
		this.nativeValue = nativeValue;
	}
	
	public int nativeValue;

	public final static GCoordConvert valueOf(int nValue) {
		for (GCoordConvert e : values()) {
			if (e.nativeValue == nValue) return e;
		}
		return null;
	}
}
