package com.autonavi.xmgd.event;

/**
 * Tells the listeners to show or hide the car lanes again: on each location update and after the
 * map centre has changed (the engine status as message).
 */
public class CarLaneEvent extends NaviEvent {
	public static CarLaneEvent getInstance() {
		return getInstance(CarLaneEvent.class);
	}

	public void onMapCenterChanged(Object status) {
		dispatch(status);
	}
}
