/*
 * Window modes, each paired with the integer code the native engine uses.
 */
package com.autonavi.xm.navigation.server;

public enum GAppWindowMode {
	GAPP_WINDOW_MODE_SINGLE(0),
	GAPP_WINDOW_MODE_MULTIPLE(1);
	
	public int nativeValue;	

	GAppWindowMode(int va)
	{
		nativeValue = va;
	}
	
	/**
	 * Maps a native code back to its constant and returns null for unknown codes; for example, 1
	 * gives GAPP_WINDOW_MODE_MULTIPLE and 2 gives null.
	 */
	public static GAppWindowMode valueOf(int va)
	{
		for(GAppWindowMode val : GAppWindowMode.values())
		{
			if(val.nativeValue == va)
			{
				return val;
			}
		}
		return null;
	}
}
