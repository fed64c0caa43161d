/*
 * Input method languages with explicit native codes; the traditional Chinese entry is marked as
 * not supporting handwriting.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GIMLanguage {
	GIM_LANGUAGE_SIMPLE_CHINESE(0), // 简体中文
	GIM_LANGUAGE_ENGLISH(1), // 英语
	GIM_LANGUAGE_TRADITIONAL_CHINESE(2);// 繁体中文输入法 不支持手写

	public int nativeValue;

	GIMLanguage(int value) {
		this.nativeValue = value;
	}

	/**
	 * Returns the constant whose code equals the argument, or null, e.g. 2 gives
	 * TRADITIONAL_CHINESE.
	 */
	public static GIMLanguage valueOf(int value) {
		for (GIMLanguage type : GIMLanguage.values()) {
			if (type.nativeValue == value)
				return type;
		}
		return null;
	}
}
