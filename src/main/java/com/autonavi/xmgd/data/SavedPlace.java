package com.autonavi.xmgd.data;

import com.autonavi.xmgd.poi.PlaceItem;

/**
 * A place of the recent destinations: the main version's history entry {@link PlaceItem}.
 */
public class SavedPlace extends PlaceItem {
	private static final long serialVersionUID = 1L;

	public SavedPlace() {
		super();
	}

	/**
	 * A history entry holding a route slot's point; null gives null.
	 */
	public static SavedPlace fromRoutePoint(RoutePoint point) {
		if (point == null) {
			return null;
		}
		SavedPlace place = new SavedPlace();
		point.copyInfoTo(place);
		return place;
	}

	/**
	 * The same history entry as a saved place.
	 */
	public static SavedPlace fromPlaceItem(PlaceItem item) {
		if (item == null) {
			return null;
		}
		SavedPlace place = new SavedPlace();
		item.copyInfoTo(place);
		return place;
	}
}
