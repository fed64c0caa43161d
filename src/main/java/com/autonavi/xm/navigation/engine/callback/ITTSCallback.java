/*
 * Callback interface whose single method takes no arguments and returns an int.
 */
package com.autonavi.xm.navigation.engine.callback;

public interface ITTSCallback {
	public int pfnTTSCallback();
}
