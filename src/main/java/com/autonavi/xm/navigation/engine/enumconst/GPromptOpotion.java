/*
 * Two administrative-area speech options keyed by position; valueOf(0) gives TOWN, valueOf(1)
 * gives CITY, and anything else gives null.
 */
package com.autonavi.xm.navigation.engine.enumconst;

//行政区播报内容
public enum GPromptOpotion {

	GADMIN_SPEAK_OPTION_TOWN,//播报乡镇
	GADMIN_SPEAK_OPTION_CITY;//播报城市
	
    public static GPromptOpotion valueOf( int value ) {
    	for(GPromptOpotion e : values()){
    		if(e.ordinal() == value) return e;
    	}

  		return null;	
  	}
}
