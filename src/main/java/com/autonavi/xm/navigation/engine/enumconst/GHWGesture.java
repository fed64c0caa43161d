/*
 * Recognition gestures encoded with the ASCII codes for backspace, tab, carriage return and space.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GHWGesture {// 识别过程手势
	 GHW_GESTURE_BACKSPACE(0x08),
	 GHW_GESTURE_TAB(0x09), //执行候选字翻页操作 
	 GHW_GESTURE_RETURN(0x0d),
	 GHW_GESTURE_SPACE(0x20); //表示需要选择第一个候选字
	/**
	 * Package-private, so only code in this package can read the gesture code.
	 */
	int nativeValue;

	GHWGesture(int value) {
		this.nativeValue = value;
	}

	/**
	 * Exact match on the code, e.g. 0x0d gives RETURN; unknown codes return null.
	 */
	public static GHWGesture valueOf(int value) {
		for (GHWGesture type : GHWGesture.values()) {
			if (type.nativeValue == value)
				return type;
		}
		return null;
	}
}
