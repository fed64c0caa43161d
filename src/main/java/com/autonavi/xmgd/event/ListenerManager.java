/*
 * Another shared event source; all its behaviour comes from NaviEvent unchanged.
 */
package com.autonavi.xmgd.event;

public class ListenerManager extends NaviEvent {
	public static ListenerManager getInstance() {
		return getInstance(ListenerManager.class);
	}
}
