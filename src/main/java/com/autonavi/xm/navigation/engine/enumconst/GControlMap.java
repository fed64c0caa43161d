/*
 * Two map-building stages selected by ordinal; valueOf(int) returns null for any number other than
 * 0 or 1.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GControlMap {
	GMAP_CONTROLMAP_BEGIN,	// 在AOS_CONTOR前进行的地图建设 
	GMAP_CONTROLMAP_END,		// 在AOS_CONTOR后进行的地图建设 

	;
	
	public static GControlMap valueOf(int nOrdinal) {
		for (GControlMap e : values()) {
			if (e.ordinal() == nOrdinal) return e;
		}
		return null;
	}
}
