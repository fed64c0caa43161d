package com.autonavi.xm.navigation.engine.dto;

public class GTPoiList {
	//Number of POIs
	public int nNumberOfTPOI;	
	//pointer to TP - POI table
	public GTPoi[] pTPOI;	
	
	/**
	 * Both values are stored as given, and the count is not derived from the array.
	 */
	public GTPoiList(int nNumberOfTPOI,GTPoi[] pTPOI){
		this.nNumberOfTPOI = nNumberOfTPOI;
		this.pTPOI = pTPOI;
		return ;
	}

}
