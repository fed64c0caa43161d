/*
 * Graphics back end choice by index: GDI, OpenGL ES 1.0 or OpenGL ES 2.0; valueOf(int) returns
 * null unless the index is 0, 1 or 2.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GGraphicslib {
	GGRAPHICS_LIB_GDI,			// 使用GDI 
	GGRAPHICS_LIB_OPENGLES1_0 ,	// 使用OPENGLES1.0 
    GGRAPHICS_LIB_OPENGLES2_0,  // 使用OPENGLES2.0 

	;
	
	public final static GGraphicslib valueOf(int nIndex)
	{
		GGraphicslib[] array = values();
		if (nIndex < 0 || nIndex >= array.length) {
			return null;
		} else {
			return array[nIndex];
		}
	}
}
