/*
 * Lists the map view modes. valueOf(int) maps an ordinal to a mode and returns null outside 0 to
 * 2.
 */
package com.autonavi.xm.navigation.server.map;

public enum GMapViewMode {
	GMAPVIEW_MODE_NORTH,
	GMAPVIEW_MODE_CAR,
	GMAPVIEW_MODE_3D;
	
    public static final GMapViewMode valueOf(int value) {
    	GMapViewMode mode[] = values();
        if (value < 0 || value >= mode.length)
            return null;
        return mode[value];
    }
}
