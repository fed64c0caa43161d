/*
 * Favorite categories with single-bit codes 0x01 to 0x80, plus GFAVORITE_CATEGORY_ALL at 0xFF
 * covering all eight bits and GFAVORITE_CATEGORY_MAX at 0x08. valueOf(int) returns the first
 * constant in declaration order whose code matches. So 0x08 yields GFAVORITE_CATEGORY_SIGHT, never
 * MAX, and a mixed mask such as 0x03 yields null.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GFavoriteCategory {
	// 特殊标记
	GFAVORITE_CATEGORY_DEFAULT(0x01),						// 普通
	GFAVORITE_CATEGORY_HOME(0x02),                          // 家
	GFAVORITE_CATEGORY_COMPANY(0x04),	                    // 公司
	
	// 普通标记
	GFAVORITE_CATEGORY_SIGHT(0x08),							// 景点
	GFAVORITE_CATEGORY_FRIEND(0x10), 					    // 朋友
	GFAVORITE_CATEGORY_CUSTOMER(0x20),                     // 客户
	GFAVORITE_CATEGORY_ENTERTAINMENT(0x40),					// 娱乐
	GFAVORITE_CATEGORY_HISTORY(0x80),					    // 历史
	GFAVORITE_CATEGORY_ALL(0xFF),                           // 所有
	GFAVORITE_CATEGORY_MAX(0x08),                           // 最大标记(之后的都是无效标记)
	
	;

	GFavoriteCategory(int nativeValue) {
		this.nativeValue = nativeValue;
	}
	
	public int nativeValue;

	public final static GFavoriteCategory valueOf(int nValue) {
		for (GFavoriteCategory e : values()) {
			if (e.nativeValue == nValue) return e;
		}
		return null;
	}
	
}
