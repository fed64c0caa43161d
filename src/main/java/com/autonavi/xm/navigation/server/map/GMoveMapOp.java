/*
 * Lists the map move operations, such as click, swipe and drag. valueOf(int) returns the constant
 * at that ordinal, or null outside 0 to 4.
 */
package com.autonavi.xm.navigation.server.map;

public enum GMoveMapOp {

	MOVEMAP_OP_CLICK,
	MOVEMAP_OP_SWIPE,
	MOVEMAP_OP_DRAG,
	MOVEMAP_OP_MOVING,
	MOVEMAP_OP_GEO_DIRECT;
	
    public static final GMoveMapOp valueOf(int value) {
    	GMoveMapOp op[] = values();
        if (value < 0 || value >= op.length)
            return null;
        return op[value];
    }
}
