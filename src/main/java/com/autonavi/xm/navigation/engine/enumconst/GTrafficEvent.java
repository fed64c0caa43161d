/*
 * Traffic event kinds whose engine code is their declaration position.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 通行状态事件类型。
 *
 */
public enum GTrafficEvent
{
	/** 未定义 */
	GTRAFFIC_EVENT_UNDEFINED,
	
	/** 通畅 */
	GTRAFFIC_EVENT_FREE,   
	
	/** 缓慢 */
	GTRAFFIC_EVENT_SLOW,   
	
	/** 拥挤 */
	GTRAFFIC_EVENT_CROWDED, 
	
	/** 事故 */
	GTRAFFIC_EVENT_ACCIDENT, 
	
	/** 严重事故 */
	GTRAFFIC_EVENT_SEVERE_ACCIDENT, 
	
	/** 连环车祸 */
	GTRAFFIC_EVENT_MULTI_CAR_ACCIDENT, 
	
	/** 未指明 */
	GTRAFFIC_EVENT_UNKNOWN,
	
	;
	
	/**
	 * Indexes values() directly after a bounds check: 0 gives GTRAFFIC_EVENT_UNDEFINED and 7 gives
	 * GTRAFFIC_EVENT_UNKNOWN, while other inputs return null.
	 */
	public static final GTrafficEvent valueOf(int value)
	{
		GTrafficEvent[] data = GTrafficEvent.values();
		return value>=0 && value < data.length?data[value]:null;
	}
}
