/*
 * Two map-drawing stages chosen by ordinal; valueOf(int) scans values() and returns null for
 * unmatched numbers.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GDrawMap {
	GMAP_DRAWMAP_BEGIN,	// 在ACE_CONTOR前进行的地图建设 
	GMAP_DRAWMAP_END,		// 在ACE_CONTOR后进行的地图建设 

	;
	
	public static GDrawMap valueOf(int nOrdinal) {
		for (GDrawMap e : values()) {
			if (e.ordinal() == nOrdinal) return e;
		}
		return null;
	}
}
