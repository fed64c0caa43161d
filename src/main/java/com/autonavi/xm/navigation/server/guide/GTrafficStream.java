package com.autonavi.xm.navigation.server.guide;

/** 交通拥堵信息 */
public enum GTrafficStream {
	/** 畅通 */
	GTRAFFIC_STREAM_FREE(0x01), 
	/** 行车缓慢 */
	GTRAFFIC_STREAM_BUSY(0x02), 
	/**行车缓慢*/
	GTRAFFIC_STREAM_SLOW(0x03), 
	/** 拥挤 */
	GTRAFFIC_STREAM_CROWDED(0x04), 
	/** 严重拥堵 */
	GTRAFFIC_STREAM_SEVERE_CROWDED(0x05), 
	/** 此路段无数据 */
	GTRAFFIC_STREAM_UNCOVERED(0x06), 
	/** 路段道路 交通无显示*/
	GTRAFFIC_STREAM_NONE(0x07);
	
	/**
	 * native中对应的枚举值
	 */
	public int nativeValue;
	/**
	 * 构造函数
	 * @param value
	 */
	private GTrafficStream(int value) {
		this.nativeValue = value;
	}
	/**
	 * 工厂函数，根据native中对应的枚举值构造java中相应枚举对象
	 * @param value native中对应的枚举值
	 * @return java中相应枚举对象
	 */
	public static GTrafficStream valueOf(int value) {
		// Native values start at 1, so the lookup searches by nativeValue rather than ordinal. For
		// example, BUSY has ordinal 1 but value 2. A value of 0 or above 7 returns null.
		GTrafficStream[] Kinds = GTrafficStream.values();
		for(GTrafficStream kind: Kinds){
			if(kind.nativeValue == value){
				return kind;
			}
		}
		return null;
	}
}
