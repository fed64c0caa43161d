/*
 * Selects whether TMC is shown for the city or for the route. valueOf(int) returns null outside 0
 * and 1.
 */
package com.autonavi.xm.navigation.server.map;

public enum GTmcShowOption {
	GMAP_TMC_SHOW_CITY,
	GMAP_TMC_SHOW_ROUTE;
	
    public static final GTmcShowOption valueOf(int value) {
    	GTmcShowOption option[] = values();
        if (value < 0 || value >= option.length)
            return null;
        return option[value];
    }
}
