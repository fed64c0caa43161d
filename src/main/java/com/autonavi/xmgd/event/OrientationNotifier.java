package com.autonavi.xmgd.event;

/**
 * Source of screen orientation changes of a linked head unit (EventMessage with the
 * orientation). Messages reach the listeners on the main thread.
 */
public class OrientationNotifier extends NaviEvent {
	public static OrientationNotifier getInstance() {
		return getInstance(OrientationNotifier.class);
	}

	public void send(EventMessage msg) {
		post(msg);
	}
}
