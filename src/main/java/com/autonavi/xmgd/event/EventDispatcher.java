package com.autonavi.xmgd.event;

/**
 * Source of application state messages (EventMessage: category 1 foreground/background, type 1
 * GPS switch state) and of named reports.
 */
public class EventDispatcher extends NaviEvent {
	public static EventDispatcher getInstance() {
		return getInstance(EventDispatcher.class);
	}

	/**
	 * Passes a named report to the listeners as an EventMessage with the name as value and the
	 * report as obj.
	 */
	public void dispatch(String name, Object data) {
		EventMessage msg = new EventMessage();
		msg.value = name;
		msg.obj = data;
		dispatch(msg);
	}
}
