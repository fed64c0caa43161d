/*
 * Shared event source; its listeners and dispatch come entirely from NaviEvent.
 */
package com.autonavi.xmgd.event;

public class ObserverRegistry extends NaviEvent {
	public static ObserverRegistry getInstance() {
		return getInstance(ObserverRegistry.class);
	}
}
