/*
 * Three access levels; valueOf(int) maps an ordinal back to its constant, so 2 gives
 * GACCESS_PERMISSION_PUBLIC and an unmatched number gives null.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GAccessPermission {
	GACCESS_PERMISSION_PRIVATE,	// 私有
	GACCESS_PERMISSION_PROTECTED,
	GACCESS_PERMISSION_PUBLIC,

	;
	
	public static GAccessPermission valueOf(int nOrdinal) {
		for (GAccessPermission e : values()) {
			if (e.ordinal() == nOrdinal) return e;
		}
		return null;
	}

}
