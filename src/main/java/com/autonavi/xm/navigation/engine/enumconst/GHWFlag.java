/*
 * Handwriting recognition flags: bits 0 to 3 pick the accepted character sets and bits 4 to 8 pick
 * the output form, so a mode can be an OR of both groups.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GHWFlag {//手写识别注模式
	GHW_CHARSET_CHINESE(1 << 0), // 支持中文简体汉字
	GHW_CHARSET_ENGLISH(1 << 1), // 支持英文字母
	GHW_CHARSET_NUMBER(1 << 2), // 支持数字
	GHW_CHARSET_PUNCTUATION(1 << 3), // 支持标点符号

	GHW_OUTPUT_DEFAULT(1 << 4), // 按照后台定义的输出
	GHW_OUTPUT_SIMPLE(1 << 5), // 输出简体汉字
	GHW_OUTPUT_TRADITIONAL(1 << 6), // 输出繁体汉字
	GHW_OUTPUT_LOWERCASE(1 << 7), // 英文输出模式输出小写
	GHW_OUTPUT_UPPERCASE(1 << 8);// 英文输出模式输出大写

	public int nativeValue;

	GHWFlag(int value) {
		this.nativeValue = value;
	}

	/**
	 * Matches a single flag value; an OR-ed mode such as 1 | 16 matches no constant and returns
	 * null.
	 */
	public static GHWFlag valueOf(int value) {
		for (GHWFlag type : GHWFlag.values()) {
			if (type.nativeValue == value)
				return type;
		}
		return null;
	}
}
