package com.autonavi.xm.navigation.engine.enumconst;

/**
 * Which version GDMID_GetVersion reports: the navigation core, the global data or one city's
 * data. Sent to the engine by ordinal.
 */
public enum GVersionID {
	GVERSION_ID_NAVI_CORE,		// 引擎版本
	GVERSION_ID_DATA_GLOBAL,	// 全局数据版本
	GVERSION_ID_DATA_CITY;		// 城市数据版本

	public static final GVersionID valueOf(int value) {
		GVersionID[] tmpArray = GVersionID.values();
		return (value >= 0 && value < tmpArray.length) ? tmpArray[value] : null;
	}
}
