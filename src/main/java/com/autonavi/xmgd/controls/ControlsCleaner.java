package com.autonavi.xmgd.controls;

import android.content.Context;

import com.autonavi.xmgd.poi.PoiInfo;

/**
 * Holds the journey points of the route planner between its screens: seven slots by journey
 * index (0 start, 1..5 waypoints, 6 destination), the slot being filled, the number of slots
 * shown and the kind of point being chosen. The planner (NavigatorEx) saves its points here
 * before it opens a picker; the picker (search result, favourites, set point) puts the chosen
 * point into the selected slot; the planner reads the points back when it is shown again.
 */
public class ControlsCleaner {
	private static final int SLOT_MAX = 7;

	private static ControlsCleaner instance = null;

	private PoiInfo[] routePoints = new PoiInfo[SLOT_MAX];

	private int selectedSlot = -1;

	private int slotCount = 0;

	/** The kind of point being chosen; the slot index when set by setSelectedSlot. */
	private int mode = 0;

	private ControlsCleaner() {
	}

	public static synchronized ControlsCleaner getInstance() {
		if (instance == null) {
			instance = new ControlsCleaner();
		}
		return instance;
	}

	public static ControlsCleaner getInstance(Context context) {
		return getInstance();
	}

	/**
	 * Drops the held state (the map is left).
	 */
	public static synchronized void release() {
		instance = null;
	}

	/**
	 * Empties all slots and starts a new choice of the given kind.
	 */
	public void reset(int mode) {
		routePoints = new PoiInfo[SLOT_MAX];
		selectedSlot = -1;
		slotCount = 0;
		this.mode = mode;
	}

	public PoiInfo[] getRoutePoints() {
		return routePoints;
	}

	/**
	 * Takes up to seven points by journey index; missing ones leave their slot empty.
	 */
	public void setRoutePoints(PoiInfo[] points) {
		PoiInfo[] slots = new PoiInfo[SLOT_MAX];
		if (points != null) {
			for (int i = 0; i < SLOT_MAX && i < points.length; i++) {
				slots[i] = points[i];
			}
		}
		routePoints = slots;
	}

	/** The points of a route that was set or cleared elsewhere. */
	public void updatePoints(PoiInfo[] points) {
		setRoutePoints(points);
	}

	/** The journey points of the running guidance, for adding a waypoint to it. */
	public void setWaypoints(PoiInfo[] points) {
		setRoutePoints(points);
	}

	public int getSlotCount() {
		return slotCount;
	}

	public void setSlotCount(int slotCount) {
		this.slotCount = slotCount;
	}

	/**
	 * The slot the next chosen point goes into; its index is also the kind of point chosen.
	 */
	public void setSelectedSlot(int slot) {
		selectedSlot = slot;
		mode = slot;
	}

	/**
	 * Puts the chosen point into the selected slot; without a selected slot it is not kept.
	 */
	public void setSelectedPoi(PoiInfo poi) {
		if (selectedSlot >= 0 && selectedSlot < SLOT_MAX) {
			routePoints[selectedSlot] = poi;
		}
	}

	public void setPoi(PoiInfo poi) {
		setSelectedPoi(poi);
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getControlType() {
		return mode;
	}

	/**
	 * The selected slot as the place page titles it: 6 the start, 0 a waypoint, 2 the destination.
	 */
	public int getPoiState() {
		return selectedSlot == 0 ? 6 : (selectedSlot == SLOT_MAX - 1 ? 2 : 0);
	}
}
