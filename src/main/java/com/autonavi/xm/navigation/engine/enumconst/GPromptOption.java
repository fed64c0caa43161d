/*
 * Brief and detailed prompt modes; valueOf checks the int against values().length, so 0 and 1 map
 * to constants and anything else, including negatives, gives null.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 提示模式
 * 
 * 
 */
public enum GPromptOption {
	GPROMPT_OPTION_LITTLE, //简要
	GPROMPT_OPTION_MUCH;   //详细
	
	public static final GPromptOption valueOf(int value)
	{
		 GPromptOption[] promtoptionArry = GPromptOption.values();
		 
		 if(value>=0 && value<promtoptionArry.length){return promtoptionArry[value];}
		 
		 return null;	    
	}

}
