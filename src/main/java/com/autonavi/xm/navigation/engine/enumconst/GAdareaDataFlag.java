/*
 * Two data flags; valueOf(int) maps ordinal 0 or 1 to a constant and anything else to null.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GAdareaDataFlag {
	ADAREA_DATA_EXIST,
	ADAREA_DATA_WHOLE,
	
	;
	
	public static GAdareaDataFlag valueOf(int nOrdinal) {
		for (GAdareaDataFlag e : values()) {
			if (e.ordinal() == nOrdinal) return e;
		}
		return null;
	}
}
