package com.autonavi.xmgd.event;

/**
 * Source of data-change notices (EventMessage with what 0 and the change count as obj for the
 * favourites).
 */
public class EventManager extends NaviEvent {
	public static EventManager getInstance() {
		return getInstance(EventManager.class);
	}
}
