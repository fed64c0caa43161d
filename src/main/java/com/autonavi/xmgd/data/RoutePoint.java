package com.autonavi.xmgd.data;

import com.autonavi.xmgd.poi.PoiInfo;

/**
 * One slot of the route planner (start, waypoints, end): a point of the main version's
 * {@link PoiInfo}, so the route calls take it as it is.
 */
public class RoutePoint extends PoiInfo {
	private static final long serialVersionUID = 1L;

	public RoutePoint() {
		super();
	}

	/**
	 * The point of a saved place (history or favorite); null gives null.
	 */
	public static RoutePoint fromSavedPlace(SavedPlace place) {
		if (place == null) {
			return null;
		}
		RoutePoint point = new RoutePoint();
		place.copyInfoTo(point);
		return point;
	}

	@Override
	public RoutePoint copy() {
		RoutePoint point = new RoutePoint();
		copyInfoTo(point);
		return point;
	}
}
