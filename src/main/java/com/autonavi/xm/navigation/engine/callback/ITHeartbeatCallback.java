/*
 * Callback interface with one method that takes no arguments and returns nothing.
 */
package com.autonavi.xm.navigation.engine.callback;

public interface ITHeartbeatCallback {
	public void pfnTHeartbeat();
}
