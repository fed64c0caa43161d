/*
 * Favorite icons with sequential codes 0x01 to 0x0C and GFAVORITE_ICON_MAX at 0x0D; unlike the
 * category codes these are plain numbers, not bits. valueOf(int) matches the code, so 0x0A gives
 * GFAVORITE_ICON_CUSTOMER, 0x0D gives MAX, and 0 or 0x0E gives null.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GFavoriteIcon {
	GFAVORITE_ICON_DEFAULT(0x01),	    // 默认 "星"
	GFAVORITE_ICON_HOME(0x02),          // 家
	GFAVORITE_ICON_COMPANY(0x03),		// 公司
	GFAVORITE_ICON_FRIEND(0x04), 		// 朋友
	GFAVORITE_ICON_DINING(0x05),        // 美食
	GFAVORITE_ICON_LEISURE(0x06),		// 休闲
	GFAVORITE_ICON_SHOPPING(0x07),		// 购物
	GFAVORITE_ICON_WORK(0x08),          // 工作
	GFAVORITE_ICON_SIGHT(0x09),         // 景点
	GFAVORITE_ICON_CUSTOMER(0x0A), 		// 客户
	GFAVORITE_ICON_ENTERTAINMENT(0x0B),	// 娱乐
	GFAVORITE_ICON_HISTORY(0x0C),		// 历史
	GFAVORITE_ICON_MAX(0x0D),           // 最大标记(之后的都是无效标记)

	;
	

	GFavoriteIcon(int nativeValue) {
		this.nativeValue = nativeValue;
	}
	
	public int nativeValue;

	public static GFavoriteIcon valueOf(int nValue) {
		for (GFavoriteIcon e : values()) {
			if (e.nativeValue == nValue) return e;
		}
		return null;
	}

}
