/*
 * Area types with native codes 0, 1, 3 and 4; valueOf(int) searches by code, so 4 returns
 * ADAREA_TYPE_TOWN while 2 or 5 returns null.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GAdareaType {
	ADAREA_TYPE_COUNTRY(0),		// 国家
	ADAREA_TYPE_PROVINCE(1),		// 省
	ADAREA_TYPE_CITY(3),			// 城市
	ADAREA_TYPE_TOWN(4),			// 县镇
	
	;
	
	GAdareaType(int nativeValue) {
		this.nativeValue = nativeValue;
	}
	
	public int nativeValue;
	
	public static GAdareaType valueOf(int nValue) {
		for (GAdareaType e : values()) {
			if (e.nativeValue == nValue) return e;
		}
		return null;
	}
}
