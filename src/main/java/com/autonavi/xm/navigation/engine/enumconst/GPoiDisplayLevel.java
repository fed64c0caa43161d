/*
 * Holds a single POI display level, so valueOf returns GPOI_DISPLAYLEVEL_AUTO only for 0 and
 * returns null for every other int, including negatives.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * POI显示级别
 */
public enum GPoiDisplayLevel{	
	GPOI_DISPLAYLEVEL_AUTO,
	
	;
	
	public static final GPoiDisplayLevel valueOf(int value){
		GPoiDisplayLevel[] poiDisplayLevelArray = GPoiDisplayLevel.values();
		
		if(value>=0 && value<poiDisplayLevelArray.length) return poiDisplayLevelArray[value];
		return null;
	}
}
