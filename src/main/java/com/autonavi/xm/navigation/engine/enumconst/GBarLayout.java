/*
 * Vertical or horizontal bar layout; valueOf(int) bounds-checks the index and returns null below 0
 * or above 1.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GBarLayout {
	GBAR_LAYOUT_V,			// 纵向
	GBAR_LAYOUT_H,			// 横向

	;
	
	public final static GBarLayout valueOf(int nIndex)
	{
		GBarLayout[] array = values();
		if (nIndex < 0 || nIndex >= array.length) {
			return null;
		} else {
			return array[nIndex];
		}
	}
	
}
