package com.autonavi.xm.navigation.server.guide;

/** 路线选项 */
public enum GRouteOption {
	/** 推荐 */
	GROUTE_OPTION_RECOMMAND,
	/** 高速 */
	GROUTE_OPTION_HIGHWAY,
	/** 经济 */
	GROUTE_OPTION_ECONOMY,
	/** 最短 */
	GROUTE_OPTION_SHORTEST,
	/** 步行 */
	GROUTE_OPTION_WALK,
	/** 直线 */
	GROUTE_OPTION_LINEAR;

	/**
	 * 根据索引值获取枚举值
	 * 
	 * @param index
	 *            索引值
	 * @return 枚举值
	 */
	public final static GRouteOption valueOf(int index) {
		GRouteOption lst[] = GRouteOption.values();
		// The index is the declaration position, so reordering or inserting constants changes the
		// mapping. Anything outside 0..5 returns null.
		return (index < 0 || index >= lst.length)? null : lst[index];
	}
}
