/*
 * Callback interface with one void method taking a single int argument.
 */
package com.autonavi.xm.navigation.engine.callback;

public interface IGDrawMapCallback {
	public void pfnGDrawMapCallback(int r);
}
