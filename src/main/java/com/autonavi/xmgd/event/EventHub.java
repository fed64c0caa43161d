/*
 * One shared event source that adds nothing to NaviEvent's listener handling.
 */
package com.autonavi.xmgd.event;

public class EventHub extends NaviEvent {
	public static EventHub getInstance() {
		return getInstance(EventHub.class);
	}
}
