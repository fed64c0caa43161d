/*
 * Detour durations indexed by ordinal 0 to 6; valueOf(int) indexes values() with no bounds check,
 * so -1 or 7 throws ArrayIndexOutOfBoundsException rather than returning null.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GDetourOption {
	GDETOUR_OPTION_ONCE,						// 仅本次
	GDETOUR_OPTION_TODAY ,						// 今天
	GDETOUR_OPTION_ONE_WEEK,					// 一周
	GDETOUR_OPTION_ONE_MONTH,					// 一个月
	GDETOUR_OPTION_ONE_YEAR,					// 一年
	GDETOUR_OPTION_FOREVER,						// 永远
	GDETOUR_OPTION_CUSTOMIZE,					// 自定义(时间)
	;
	
	public static GDetourOption valueOf(int nIndex) {
		GDetourOption[] array = values();
		return array[nIndex];
	}
}
