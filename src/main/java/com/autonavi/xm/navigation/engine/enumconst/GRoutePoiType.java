/*
 * Three choices for where route calculation starts, keyed by position; valueOf checks bounds
 * before indexing values(), so 2 gives GROUTEPOI_TYPE_ALL and 3 or -1 gives null.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GRoutePoiType {
	GROUTEPOI_TYPE_STARTPOINT,      //从当前定位点开始算路    
	GROUTEPOI_TYPE_CARPOS,          //从地图agency位置开始算路
	GROUTEPOI_TYPE_ALL;             //从当前定位点和地图agency位置开始算路
	
    public static final GRoutePoiType valueOf( int value ) {
		
    	 GRoutePoiType[] routePointArray = GRoutePoiType.values();
		 
		 if(value >= 0 && value< routePointArray.length) return routePointArray[value];
		 return null;	
	}
}
