/*
 * Zoom view modes coded by position: real is 0, vector is 1.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GZoomViewMode {
	GZOOM_VIEW_MODE_REAL,
	GZOOM_VIEW_MODE_VECTOR;
	
    public static final GZoomViewMode valueOf(int value) {
    	GZoomViewMode viewmode[] = values();
        // Codes outside that range, such as 2 or -1, return null instead of throwing.
        if (value < 0 || value >= viewmode.length)
            return null;
        return viewmode[value];
    }
}
