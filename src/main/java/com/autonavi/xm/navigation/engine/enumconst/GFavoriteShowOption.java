/*
 * Show filters with one bit per favorite kind, 0x01 to 0x80, and GFAVORITE_SHOW_ALL at 0xFF.
 * valueOf(int) accepts only an exact code, so a single bit or 0xFF resolves while a combination
 * like 0x06 returns null.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GFavoriteShowOption {
	GFAVORITE_SHOW_DEFAULT(0x01),	    // 默认 "星"
	GFAVORITE_SHOW_HOME(0x02),          // 家
	GFAVORITE_SHOW_COMPANY(0x04),		// 公司
	GFAVORITE_SHOW_SIGHT(0x08),         // 景点
	GFAVORITE_SHOW_FRIEND(0x10), 		// 朋友
	GFAVORITE_SHOW_CUSTOMER(0x20), 		// 客户
	GFAVORITE_SHOW_ENTERTAINMENT(0x40),	// 娱乐
	GFAVORITE_SHOW_HISTORY(0x80),		// 历史
	GFAVORITE_SHOW_ALL(0xFF),           // 显示所有
	
	;

	GFavoriteShowOption(int nativeValue) {
		this.nativeValue = nativeValue;
	}
	
	public int nativeValue;

	public static GFavoriteShowOption valueOf(int nValue) {
		for (GFavoriteShowOption e : values()) {
			if (e.nativeValue == nValue) return e;
		}
		return null;
	}

}
