package com.autonavi.xm.navigation.engine.dto;

public class GTRouteList {
	// driving route number
	public int nNumberOfTRoute;
	//the pointer of the driving route  
	public GTRoute[] pTRoute;
	
	/**
	 * Count and array are stored as passed, with no check between them.
	 */
	public GTRouteList(int nNumberOfTRoute,GTRoute[] pTRoute){
		this.nNumberOfTRoute = nNumberOfTRoute;
		this.pTRoute = pTRoute;
		
		return ;
	}
}
