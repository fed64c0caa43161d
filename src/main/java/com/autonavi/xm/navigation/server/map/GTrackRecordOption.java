/*
 * Lists three line widths for track records: thick, normal and thin. valueOf(int) returns the one
 * at that ordinal, or null outside 0 to 2.
 */
package com.autonavi.xm.navigation.server.map;

public enum GTrackRecordOption {
	GTRACK_RECORD_OPTION_THICKNESS,
	GTRACK_RECORD_OPTION_NORMAL,
	GTRACK_RECORD_OPTION_THINNESS;
	
    public static final GTrackRecordOption valueOf(int value) {
    	GTrackRecordOption opt[] = values();
        if (value < 0 || value >= opt.length)
            return null;
        return opt[value];
    }
}
