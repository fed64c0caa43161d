/*
 * Speech text categories, identified to the engine only by declaration position.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 语音的分类类型
 */
public enum GSpeachText 
{
	/** 导航状态*/
	GSPEACH_TEXT_GUIDE,
	
	/** 导航状态*/
	GSPEACH_TEXT_GUIDE_INITIATIVE, 
	
	/** 静音模式下，用户触发式导航文字播放语音。 */
	GSPEACH_TEXT_GUIDE_REPEAT, 
	
	/** 区域对象状态口*/
	GSPEACH_TEXT_AREA,
	
	/** 安全口*/
	GSPEACH_TEXT_SAFE,
	
	/** 用户误操作类*/
	GSPEACH_TEXT_USERSAFE,
	
	/** TMC事件辅助播报。 */		
	GSPEACH_TEXT_TMCEVENT, 
	
	/** 导航目的地播报。 */
	GSPEACH_TEXT_GUIDE_END,
	;
	
	/**
	 * Indexes values() directly after a bounds check, so 0–7 map to constants and -1 or 8 return
	 * null instead of throwing; reordering the constants changes every mapping.
	 */
	public static final GSpeachText valueOf(int value)
	{
		GSpeachText[] data = GSpeachText.values();
		return value>=0 && value < data.length?data[value]:null;
	}
}
