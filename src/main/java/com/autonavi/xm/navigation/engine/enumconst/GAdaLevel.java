/*
 * Administrative levels carrying native codes 0, 1, 3 and 4; valueOf(int) matches by code, not
 * ordinal, so 3 gives eADALEVEL_CITY and 2 gives null.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GAdaLevel {
	eADALEVEL_COUNTRY(0),		// 国家
	eADALEVEL_PROVINCE(1),		// 省
	eADALEVEL_CITY(3),			// 城市
	eADALEVEL_TOWN(4),			// 县镇
	
	;
	
	GAdaLevel(int nativeValue) {
		this.nativeValue = nativeValue;
	}
	
	public int nativeValue;
	
	public static GAdaLevel valueOf(int nValue) {
		for (GAdaLevel e : values()) {
			if (e.nativeValue == nValue) return e;
		}
		return null;
	}
}
