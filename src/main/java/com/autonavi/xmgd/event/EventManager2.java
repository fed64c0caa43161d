package com.autonavi.xmgd.event;

/**
 * Source of data callbacks for the screens; screens register and unregister themselves.
 */
public class EventManager2 extends NaviEvent {
	public static EventManager2 getInstance() {
		return getInstance(EventManager2.class);
	}

	public void register(EventListener listener) {
		addListener(listener);
	}

	public void unregister(EventListener listener) {
		removeListener(listener);
	}
}
