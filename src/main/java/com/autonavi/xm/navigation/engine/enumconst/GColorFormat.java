/*
 * Pixel color formats, each carrying a native code from 0 to 12 that equals its ordinal.
 * valueOf(int) matches on the code rather than on declaration order, so 10 gives
 * COLOR_FORMAT_ALPHA and 13 gives null.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GColorFormat {
	COLOR_FORMAT_RGB565(0),	// 内部使用 
	COLOR_FORMAT_RGBA565(1),	// PC模式使用 
	COLOR_FORMAT_RGB555(2),	// 内部使用 
	COLOR_FORMAT_RGBA555(3),	// 内部使用 
	COLOR_FORMAT_RGB888(4),	// 内部使用 
	COLOR_FORMAT_RGBA8888(5),// 内部使用 
	COLOR_FORMAT_RGBA4444(6),// 内部使用 
	COLOR_FORMAT_GRAY(7),	// 内部使用 
	COLOR_FORMAT_GRAYALPHA(8),// 内部使用 
	COLOR_FORMAT_PVR(9),		// 内部使用 
	COLOR_FORMAT_ALPHA(10),  // 透明格式
	COLOR_FORMAT_MODEL(11),	// 给Model使用 
	COLOR_FORMAT_NONE(12),	// 给程序使用
	
	;
	
	GColorFormat(int nativeValue) {
		this.nativeValue = nativeValue;
	}
	
	public int nativeValue;

	public final static GColorFormat valueOf(int nValue) {
		for (GColorFormat e : values()) {
			if (e.nativeValue == nValue) return e;
		}
		return null;
	}

}
