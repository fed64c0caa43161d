/*
 * Transform types identified by declaration position.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 转换类型枚举。
 *
 */
public enum GTransFormType
{
	/** 视图 ---> 路线 */
	GTRANSFORM_VIEW_ROUTE,
	
	/** 视图 ---> 轨迹 */
	GTRANSFORM_VIEW_TRACK,
	
	;
	
	/**
	 * Indexes values() after a bounds check; only 0 and 1 map to constants.
	 */
	public static final GTransFormType valueOf(int value)
	{
		GTransFormType[] data = GTransFormType.values();
		return value>=0 && value < data.length?data[value]:null;
	}
}
