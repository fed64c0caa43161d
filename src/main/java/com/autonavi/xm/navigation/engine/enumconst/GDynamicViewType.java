/*
 * Two dynamic view phases, transform and recovery; valueOf(int) indexes values() after a range
 * check, so 0 gives GDYNAMIC_VIEW_TRANSFORM and 5 gives null.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GDynamicViewType {
	GDYNAMIC_VIEW_TRANSFORM,			// Transform过程跟着视图
	GDYNAMIC_VIEW_RECOVERY,				// Recovery过程视图变化
	
	;
	
	public final static GDynamicViewType valueOf(int nIndex)
	{
		GDynamicViewType[] array = values();
		if (nIndex < 0 || nIndex >= array.length) {
			return null;
		} else {
			return array[nIndex];
		}
	}
}
