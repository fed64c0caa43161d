/*
 * Callback interface whose single method takes no arguments and returns a boolean.
 */
package com.autonavi.xm.navigation.engine.callback;

public interface DayNightModeCallback {
	public boolean pfnDayNightModeCallback();
}
