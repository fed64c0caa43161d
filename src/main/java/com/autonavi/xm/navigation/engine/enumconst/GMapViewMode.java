/*
 * Map orientation modes keyed by ordinal: north up, heading up, and 3D heading up.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GMapViewMode{//地图视图类型枚举
	GMAPVIEW_MODE_NORTH,		//正北朝上
	GMAPVIEW_MODE_CAR,			//车头朝上
	GMAPVIEW_MODE_3D;			//3D模式 车头朝上
	
	/**
	 * Values outside 0..2 return null.
	 */
	public static final GMapViewMode valueOf(int value) {
		GMapViewMode[] tmpArray = GMapViewMode.values();
		return (value >= 0 && value < tmpArray.length) ? tmpArray[value] : null;
	}
}
