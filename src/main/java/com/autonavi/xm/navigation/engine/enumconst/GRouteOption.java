/*
 * Six route calculation options keyed only by declaration position; valueOf returns
 * values()[value] for 0 to 5, e.g. 3 gives GROUTE_OPTION_SHORTEST, and null outside that range.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GRouteOption {
	GROUTE_OPTION_RECOMMAND,		//推荐高速
	GROUTE_OPTION_HIGHWAY,			//不走高速
	GROUTE_OPTION_ECONOMY,			//高速优先
	GROUTE_OPTION_SHORTEST,			//避开收费
	GROUTE_OPTION_WALK,				//步行模式
	GROUTE_OPTION_LINEAR;			//直线模式
	
	 public static final GRouteOption valueOf( int value ) {
			
	     GRouteOption[] gRouteOption = GRouteOption.values();
			 
		 if(value>=0 && value<gRouteOption.length) return gRouteOption[value];
			 
		 return null;	
			} 
}
