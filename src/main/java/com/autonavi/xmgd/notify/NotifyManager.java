package com.autonavi.xmgd.notify;

import com.autonavi.xmgd.event.NaviEvent;

/**
 * Source of the state messages a plugin screen gives its host (EventMessage with type and state).
 * Messages reach the listeners on the main thread.
 */
public class NotifyManager extends NaviEvent {
	public static NotifyManager getInstance() {
		return getInstance(NotifyManager.class);
	}
}
