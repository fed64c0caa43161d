package com.autonavi.xm.navigation.engine.enumconst;

public enum GNaviMode {// 导航模式
	GNAVI_MODE_CAR, // 车导航
	GNAVI_MODE_WALK, // 路线 步行
	GNAVI_MODE_BUS; // 公交
	/**
	 * Package-private; an index outside 0..2 throws ArrayIndexOutOfBoundsException instead of
	 * returning null.
	 */
	static GNaviMode valueOf(int value) {
		return values()[value];
	}
};
