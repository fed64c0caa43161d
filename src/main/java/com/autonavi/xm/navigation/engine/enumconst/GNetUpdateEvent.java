/*
 * Network update event kinds for map, traffic and block data, keyed by ordinal.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GNetUpdateEvent {
	G_NET_UPDATEEVENT_MAP, G_NET_UPDATEEVENT_TRAFFIC, G_NET_UPDATEEVENT_BLOCK;

	/**
	 * Values outside 0..2 return null.
	 */
	public static final GNetUpdateEvent valueOf(int value) {
		GNetUpdateEvent[] tmpArray = GNetUpdateEvent.values();
		return (value >= 0 && value < tmpArray.length) ? tmpArray[value] : null;
	};
}
