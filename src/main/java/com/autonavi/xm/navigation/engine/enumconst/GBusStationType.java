/*
 * Four bus station roles in declaration order; valueOf(int) scans for a matching ordinal, so 3
 * gives GBUSSTATION_TYPE_TRANSFER and 4 gives null.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GBusStationType {
	GBUSSTATION_TYPE_START,		// 上车
	GBUSSTATION_TYPE_END,		// 下车
	GBUSSTATION_TYPE_VIA,		// 途径
	GBUSSTATION_TYPE_TRANSFER,	// 换乘

	;
	
	public static GBusStationType valueOf(int nOrdinal) {
		for (GBusStationType e : values()) {
			if (e.ordinal() == nOrdinal) return e;
		}
		return null;
	}
}
