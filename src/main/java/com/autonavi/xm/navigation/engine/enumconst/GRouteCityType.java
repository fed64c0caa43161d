/*
 * Complete and partial route city list kinds; valueOf maps 0 and 1 by position and returns null
 * otherwise.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GRouteCityType {
	
	G_ROUTECITYLIST,       // 完整的数据
	G_ROUTERELATEDCITYLIST;// 不完整数据
	
	public static final GRouteCityType valueOf( int value ) {
			
    	 GRouteCityType[] gRoutecity = GRouteCityType.values();
		 
		 if(value>=0 && value<gRoutecity.length) return gRoutecity[value];
		 
		 return null;	
		}
}
