/*
 * UI languages indexed by ordinal; MAX is a count marker, not a language.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GLanguage {// 语言枚举
	GLANGUAGE_SIMPLE_CHINESE, // 简体中文
	GLANGUAGE_ENGLISH, // 英语
	GLANGUAGE_TRADITIONAL_CHINESE, // 繁体中文
	GLANGUAGE_MAX; // 最大值

	/**
	 * Accepts 0 to 3, so 3 maps to MAX; negative or larger values return null.
	 */
	public static final GLanguage valueOf(int value) {
		GLanguage[] tmpArray = GLanguage.values();
		return (value >= 0 && value < tmpArray.length) ? tmpArray[value] : null;
	}
}
