/*
 * Has a single automatic level. valueOf(int) returns it for 0 and null for any other value.
 */
package com.autonavi.xm.navigation.server.map;

public enum GPoiDisplayLevel {
	GPOI_DISPLAYLEVEL_AUTO;
	
    public static final GPoiDisplayLevel valueOf(int value) {
    	GPoiDisplayLevel pdl[] = values();
        if (value < 0 || value >= pdl.length)
            return null;
        return pdl[value];
    }	
}
