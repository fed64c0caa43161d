package com.autonavi.xmgd.event;

/**
 * Source of skin changes (null message) and of update-check results (EventMessage with type
 * and state).
 */
public class EventBus extends NaviEvent {
	public static EventBus getInstance() {
		return getInstance(EventBus.class);
	}
}
