/*
 * Lists four GREG_BLOCK constants. valueOf(int) returns the one at that ordinal, or null outside 0
 * to 3.
 */
package com.autonavi.xm.navigation.server.map;

public enum GRegBlock {
	GREG_BLOCK_S,
	GREG_BLOCK_M,
	GREG_BLOCK_H,
	GREG_BLOCK_M1;
	
    public static final GRegBlock valueOf(int value) {
    	GRegBlock block[] = values();
        if (value < 0 || value >= block.length)
            return null;
        return block[value];
    }
}
