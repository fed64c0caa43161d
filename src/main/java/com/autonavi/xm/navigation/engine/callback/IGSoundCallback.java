/*
 * Callback interface whose method receives a String Path and an int len and returns nothing.
 */
package com.autonavi.xm.navigation.engine.callback;

public interface IGSoundCallback {
	public void pSoundFun(String Path, int len);
}
