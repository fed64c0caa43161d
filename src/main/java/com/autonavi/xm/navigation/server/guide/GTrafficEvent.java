package com.autonavi.xm.navigation.server.guide;

/** TMC信息 */
public enum GTrafficEvent {
	/** 未定义 默认 */
	GTRAFFIC_EVENT_UNDEFINED,
	/** 畅通 绿 */
	GTRAFFIC_EVENT_FREE,
	/** 缓慢 黄 显示*/
	GTRAFFIC_EVENT_SLOW,
	/** 拥挤 橙 显示*/
	GTRAFFIC_EVENT_CROWDED,
	/** 事故 红  显示*/
	GTRAFFIC_EVENT_ACCIDENT,
	/** 严重拥挤 深红 显示*/
	GTRAFFIC_EVENT_SEVERE_ACCIDENT,
	/** 连环事件 */
	GTRAFFIC_EVENT_MULTI_CAR_ACCIDENT,
	/** 未知 灰*/
	GTRAFFIC_EVENT_UNKNOWN,

	;
	/**
	 * Maps by declaration position, so 0 is UNDEFINED and 7 is UNKNOWN. Values outside 0..7 return
	 * null.
	 */
	public static final GTrafficEvent valueOf(int val) {
		GTrafficEvent[] vals = values();
		return (val < 0 || val >= vals.length)? null : vals[val];
	}
}
