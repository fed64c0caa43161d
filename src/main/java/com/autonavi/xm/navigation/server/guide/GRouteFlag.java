package com.autonavi.xm.navigation.server.guide;

/**
 * 路径计算选项
 *
 */
public enum GRouteFlag {
	GROUTE_FLAG_DEFAULT(0),
	GROUTE_FLAG_TMC(1);
	/**
	 * 构造函数
	 * @param value
	 */
	private GRouteFlag(int value) {
		this.value = value;
	}
	/**
	 * 整型值
	 */
	public final int value;
	/**
	 * 工厂函数，根据整型值产生对应的枚举值。
	 * 
	 * @param enumValue - 整型值
	 * @return 对应的枚举值
	 */
	public static final GRouteFlag valueOf(int enumValue) {
		// This looks up by ordinal, which works only while each value equals its position (0, 1).
		// Out-of-range input returns null.
		GRouteFlag values[] = values();
		return (enumValue < 0 || enumValue >= values.length)? null : values[enumValue];
	}
}
