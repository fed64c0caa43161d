/*
 * Horizontal or vertical display orientation; valueOf(int) returns G_DISPLAY_ORIENTATION_V for 1
 * and null for indexes outside 0 to 1.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GDisplayOrientation {
	G_DISPLAY_ORIENTATION_H,			// 横向
	G_DISPLAY_ORIENTATION_V,			// 纵向

	;
	
	public final static GDisplayOrientation valueOf(int nIndex)
	{
		GDisplayOrientation[] array = values();
		if (nIndex < 0 || nIndex >= array.length) {
			return null;
		} else {
			return array[nIndex];
		}
	}
	
}
