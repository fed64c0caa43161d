package com.autonavi.xmgd.event;

/**
 * Receives the messages of the event sources it is added to. The source tells which one sent the
 * message (listeners test it with instanceof); data is the message as given, and may be null.
 */
public interface EventListener {
	public void onEventOccured(NaviEvent event, Object data);
}
