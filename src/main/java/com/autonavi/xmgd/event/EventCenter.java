package com.autonavi.xmgd.event;

/**
 * Source of user login changes (EventMessage with type 0 and the state as value).
 */
public class EventCenter extends NaviEvent {
	public static EventCenter getInstance() {
		return getInstance(EventCenter.class);
	}
}
