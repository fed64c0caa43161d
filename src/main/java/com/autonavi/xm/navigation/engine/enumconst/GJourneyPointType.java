package com.autonavi.xm.navigation.engine.enumconst;

/**
 * Position is the code: START 0, VIA1 to VIA5 are 1 to 5, GOAL 6, MAX 7.
 */
public enum GJourneyPointType {//平行途经点类型枚举
	GJOURNEY_START, // 起点(0)
	GJOURNEY_VIA1, // 途经点1
	GJOURNEY_VIA2, // 途经点2
	GJOURNEY_VIA3, // 途经点3
	GJOURNEY_VIA4, // 途经点4
	GJOURNEY_VIA5, // 途经点5
	GJOURNEY_GOAL, // 终点
	GJOURNEY_MAX; // 最大值
	/**
	 * valueOf(7) returns GJOURNEY_MAX, not null; only values below 0 or above 7 give null.
	 */
	public static final GJourneyPointType valueOf(int value) {
		GJourneyPointType[] tmpArray = GJourneyPointType.values();
		return (value >= 0 && value < tmpArray.length) ? tmpArray[value]
				: null;
	}
}
