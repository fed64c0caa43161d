/*
 * Horizontal or vertical display orientation, identified by native ordinal.
 */
package com.autonavi.xm.navigation.server.map;

public enum GDisplayOrientation
{
	G_DISPLAY_ORIENTATION_H, // View Mode----Horizontal
	G_DISPLAY_ORIENTATION_V; // View Mode----Vertical

	/**
	 * Only 0 and 1 map to a constant; any other int gives null.
	 */
	public static final GDisplayOrientation valueOf(int nativeValue)
	{
		GDisplayOrientation[] items = values();

		return (nativeValue >= 0 && nativeValue < items.length) ? items[nativeValue] : null;
	}
}
