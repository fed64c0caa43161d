/*
 * Guidance item flags, each one bit of a native int mask, looked up by exact value.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GGuideFlags {// 引导项标志枚举
	G_GUIDE_FLAGS_CROSSZOOM(1 << 0), // 需要显示放大图
	G_GUIDE_FLAGS_GUIDEPOST(1 << 1), // 导航
	// 牌存在
	G_GUIDE_FLAGS_SIGNPOST(1 << 2);// 道路有路牌信息
	public int nativeValue;

	GGuideFlags(int value) {
		this.nativeValue = value;
	}

	/**
	 * Linear scan over the constants; a combined mask such as 3 matches no constant and yields
	 * null.
	 */
	public static GGuideFlags valueOf(int value) {
		for (GGuideFlags type : GGuideFlags.values()) {
			if (type.nativeValue == value)
				return type;
		}
		return null;
	}
}
