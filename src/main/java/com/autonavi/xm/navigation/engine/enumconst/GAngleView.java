/*
 * Two map view angles; valueOf(int) indexes values() directly after a bounds check, so -1 or 2
 * returns null.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GAngleView {
	GANGLE_VIEW_ALL,			// 全景角度
	GANGLE_VIEW_FIRSTPERSON,		// 第一人称角度

	;
	
	public final static GAngleView valueOf(int nIndex)
	{
		GAngleView[] array = values();
		if (nIndex < 0 || nIndex >= array.length) {
			return null;
		} else {
			return array[nIndex];
		}
	}
	
}
