/*
 * Phone-number or coordinate type chosen by ordinal; valueOf(int) returns null for anything but 0
 * or 1.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GCoordTelType {
	COORDTEL_TYPE_TEL,				// 手机号码
	COORDTEL_TYPE_COORD,			// 地理坐标

	;
	
	public static GCoordTelType valueOf(int nOrdinal) {
		for (GCoordTelType e : values()) {
			if (e.ordinal() == nOrdinal) return e;
		}
		return null;
	}
}
