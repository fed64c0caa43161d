/*
 * Camera views by index, the last being GCAMERA_VIEW_MAX at 2; valueOf(int) returns null for
 * negative indexes or 3 upward.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GCameraType {
	GCAMERA_VIEW_NORMAL ,	// 一般视图
	GCAMERA_VIEW_DRIVER,    // 驾驶视图
	GCAMERA_VIEW_MAX,       // 最大使能

	;
	
	public final static GCameraType valueOf(int nIndex)
	{
		GCameraType[] array = values();
		if (nIndex < 0 || nIndex >= array.length) {
			return null;
		} else {
			return array[nIndex];
		}
	}
}
