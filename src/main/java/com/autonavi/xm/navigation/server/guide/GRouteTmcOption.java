package com.autonavi.xm.navigation.server.guide;

/** tmc路线选项 */
public enum GRouteTmcOption {
	/** 无tmc */
	GROUTE_TMC_OPTION_NONE(0x0000),
	/**  推荐 */
	GROUTE_TMC_OPTION_RECOMMAND(0x0001),
	/**  高速优先 */
	GROUTE_TMC_OPTION_HIGHWAY(0x0002),
	/**  费用优先 */
	GROUTE_TMC_OPTION_ECONOMY(0x0004),
	/**  时间优先 */
	GROUTE_TMC_OPTION_SHORTEST(0x0008),
	/**  全部策略 */
	GROUTE_TMC_OPTION_ALL(0x000F);

	/**
	 * native中对应的枚举值
	 */
	public int nativeValue;
	/**
	 * 构造函数
	 * @param value
	 */
	private GRouteTmcOption(int value) {
		this.nativeValue = value;
	}
	/**
	 * 工厂函数，根据native中对应的枚举值构造java中相应枚举对象
	 * @param value native中对应的枚举值
	 * @return java中相应枚举对象
	 */
	public static GRouteTmcOption valueOf(int value) {
		// Only an exact nativeValue match is found. A combined mask such as 0x0003 (recommend plus
		// highway) returns null, while 0x000F maps to GROUTE_TMC_OPTION_ALL.
		GRouteTmcOption[] Kinds = GRouteTmcOption.values();
		for(GRouteTmcOption kind: Kinds){
			if(kind.nativeValue == value){
				return kind;
			}
		}
		return null;
	}
}
