/*
 * Two announcement levels selected by ordinal; valueOf(int) returns GADMIN_SPEAK_OPTION_CITY for 1
 * and null outside 0 to 1.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GAdminSpeakOption {
	GADMIN_SPEAK_OPTION_TOWN,  // 只播报城镇级别
	GADMIN_SPEAK_OPTION_CITY,// 只播报城市级别

	;
	
	public static GAdminSpeakOption valueOf(int nOrdinal) {
		for (GAdminSpeakOption e : values()) {
			if (e.ordinal() == nOrdinal) return e;
		}
		return null;
	}
}
