package com.autonavi.xm.navigation.engine.enumconst;

/**
 * <pre>
 * 输入模式
 * GIM_MODE_PY 拼音输入法
 * GIM_MODE_BH 笔画输入法 不支持手写
 * GIM_MODE_WB 五笔输入法 不支持手写
 * GIM_MODE_EN 英语模式 
 * GIM_MODE_HW 手写模式(只支持手写，不支持点击)
 * </pre>
 */
public enum GIMMode {
	/**
	 * The int code is the declaration position, PY 0 to HW 4, so order must not change.
	 */
	GIM_MODE_PY,// 拼音模式
	GIM_MODE_BH,// 笔画输入
	GIM_MODE_WB,// 五笔输入
	GIM_MODE_EN,// 英语模式
	GIM_MODE_HW;// 手写模式
	/**
	 * Returns null for anything outside 0..4.
	 */
	public static GIMMode valueOf(int value) {
		for (GIMMode type : GIMMode.values()) {
			if (type.ordinal() == value)
				return type;
		}
		return null;
	}
}
