/*
 * Detour kinds with native codes 0, 1, 2, 4, 8, 16 and 32, each nonzero code a single bit;
 * valueOf(int) matches exactly one code, so a combined value such as 3 returns null.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GDetourType {
	GDETOUR_TYPE_DEFAULT(0),
	GDETOUR_TYPE_FERRY(1),
	GDETOUR_TYPE_TUNNEL(2),
	GDETOUR_TYPE_BRIDGE(4),
	GDETOUR_TYPE_OVERHEAD(8),
	GDETOUR_TYPE_HIGHWAY(16),
	GDETOUR_TYPE_CHARGE(32),

	;
	
	GDetourType(int nativeValue) {
		this.nativeValue = nativeValue;
	}
	
	public int nativeValue;

	public final static GDetourType valueOf(int nValue) {
		for (GDetourType e : values()) {
			if (e.nativeValue == nValue) return e;
		}
		return null;
	}

}
