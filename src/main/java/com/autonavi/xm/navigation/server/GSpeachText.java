/*
 * Lists speech prompt categories, and turns an int into a constant by its ordinal position, so the
 * order of declaration fixes each constant's integer.
 */
package com.autonavi.xm.navigation.server;

public enum GSpeachText {
	GSPEACH_TEXT_GUIDE,              // 正常导航语音（下路）、10s后播报
    GSPEACH_TEXT_GUIDE_INITIATIVE,   // 主动播报(100和500的提醒),
									 // 听觉相关处理，不放入语音列表中。需处理发生时机信息
    GSPEACH_TEXT_GUIDE_REPEAT,       // 导航语音重播(不放入语音列表中)
    GSPEACH_TEXT_AREA,               // 离开、进入超大区域，不位于区域边界半径，中心点触发
    GSPEACH_TEXT_SAFE,               // 安全提醒
    GSPEACH_TEXT_USERSAFE,           // 用户设置的安全提醒
    GSPEACH_TEXT_TMCEVENT,           // TMC事件通报
    GSPEACH_TEXT_GUIDE_END,           // 导航语音(上路)、1s后播报
	GSPEACH_TEXT_VIA;                // 途经点以及目的地播报
	
	public static final GSpeachText valueOf (int value) {
		GSpeachText[] speachStr = GSpeachText.values();
		// A negative value or one past the ninth constant gives null instead of throwing; for
		// example 8 gives GSPEACH_TEXT_VIA and 9 gives null.
		if (value < 0 || value >= speachStr.length) {
			return null;
		}
		return speachStr[value];
	}
}
