/*
 * Three palette version states keyed by declaration position; valueOf maps 0, 1 and 2 to LOW,
 * EQUAL and HIGH, and returns null for anything else.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 配色版本
 * 
 * 
 */
public enum GPaletteVersion {
	GPALETTE_VERSION_LOW, //低版本
	GPALETTE_VERSION_EQUAL, //相等版本
	GPALETTE_VERSION_HIGH; //高版本
	
	public static GPaletteVersion valueOf(int value){
		for(GPaletteVersion e: GPaletteVersion.values()){
			if(e.ordinal() == value) return e;
		}
		return null;
	}
}
