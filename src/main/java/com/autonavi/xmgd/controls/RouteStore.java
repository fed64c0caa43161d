package com.autonavi.xmgd.controls;

import com.autonavi.xmgd.data.RoutePoint;
import com.autonavi.xmgd.poi.PoiInfo;

/**
 * The route planner's slots (0 start, 1..5 waypoints, 6 end) as the intermediate version's
 * planner (navigator.Navigator) keeps them between its screens. They are the slots the main
 * version's planner and pickers share in {@link ControlsCleaner}: the slot being edited is its
 * selected slot, so a point picked on the map, in the favourites or the history lands there.
 */
public class RouteStore {

	private static RouteStore instance;

	/** Set when the user emptied the route, so the start is not filled in again. */
	private boolean cleared = false;

	private RouteStore() {
	}

	public static synchronized RouteStore getInstance() {
		if (instance == null) {
			instance = new RouteStore();
		}
		return instance;
	}

	/** The seven slots; a point another screen put there is taken as a route point. */
	public RoutePoint[] getRoutePoints() {
		PoiInfo[] slots = ControlsCleaner.getInstance().getRoutePoints();
		RoutePoint[] points = new RoutePoint[7];
		for (int i = 0; i < points.length && i < slots.length; i++) {
			if (slots[i] instanceof RoutePoint) {
				points[i] = (RoutePoint) slots[i];
			} else if (slots[i] != null) {
				points[i] = new RoutePoint();
				points[i].setGPoi(slots[i]);
				points[i].language = slots[i].language;
			}
		}
		return points;
	}

	public void setRoutePoints(RoutePoint[] points) {
		ControlsCleaner.getInstance().setRoutePoints(points);
	}

	/** The number of rows the planner shows. */
	public int getShowCount() {
		return ControlsCleaner.getInstance().getSlotCount();
	}

	public void setShowCount(int count) {
		ControlsCleaner.getInstance().setSlotCount(count);
	}

	/** The slot the next picked point goes into. */
	public void setEditIndex(int index) {
		ControlsCleaner.getInstance().setSelectedSlot(index);
	}

	public boolean isCleared() {
		return cleared;
	}

	public void setCleared(boolean cleared) {
		this.cleared = cleared;
	}
}
