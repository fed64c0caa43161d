/*
 * Lists the registration modes. valueOf(int) indexes them in declaration order, so 0 gives
 * GREG_MODE_TOB, 6 gives GREG_MODE_CPC, and other values give null.
 */
package com.autonavi.xm.navigation.server.map;

public enum GRegMode {
	GREG_MODE_TOB,
	GREG_MODE_TOC,
	GREG_MODE_TOCAR,
	GREG_MODE_CONTI_DPCA,
	GREG_MODE_CONTI_CAPSA,
	GREG_MODE_HONDA_CRV,
	GREG_MODE_CPC;
	
    public static final GRegMode valueOf(int value) {
    	GRegMode mode[] = values();
        if (value < 0 || value >= mode.length)
            return null;
        return mode[value];
    }	
}
