/*
 * Single or multiple window mode, each with a native code equal to its ordinal; valueOf(int)
 * matches the code, so 1 gives GAPP_WINDOW_MODE_MULTIPLE.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GAppWindowMode {
	GAPP_WINDOW_MODE_SINGLE(0),						// 单窗体模式
	GAPP_WINDOW_MODE_MULTIPLE(1),					// 多窗体模式

	;
	

	GAppWindowMode(int nativeValue) {
		this.nativeValue = nativeValue;
	}
	
	public int nativeValue;
	
	public static GAppWindowMode valueOf(int nValue) {
		for (GAppWindowMode e : values()) {
			if (e.nativeValue == nValue) return e;
		}
		return null;
	}
}
