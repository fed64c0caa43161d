package com.autonavi.xmgd.navconfig;

/**
 * Category ids of the app's own icons and points on the map (the icon cache and the custom
 * elements key their bitmaps by them). Plugin layers get ids above BITMAPCACHE_CURRENT_MAX, the
 * along-route categories (RouteAroundHelper) use their category numbers, which lie below it.
 */
public enum ActionCode {
	FAVORITE(1001),
	ROUTE_START(1002),
	ROUTE_END(1003),
	SHOWCROSS(1004),
	SHOWMAP_RESULT(1005),
	GPS_SIGNAL(1006),
	TRACE_SIGNAL_OVERSPEED(1007),
	TRACE_SIGNAL_ACCELERATE(1008),
	TRACE_SIGNAL_BRAKE(1009),
	TRACE_SIGNAL_TURN(1010),
	BITMAPCACHE_CURRENT_MAX(200000);

	public final int code;

	ActionCode(int code) {
		this.code = code;
	}
}
