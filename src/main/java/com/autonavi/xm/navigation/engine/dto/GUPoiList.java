package com.autonavi.xm.navigation.engine.dto;

//TUPOI item list information. 
public class GUPoiList {
	/**the number of POI items*/
	public int nNumberOfItem;
	/**USER POIS data*/
	public GUPoi[] pUPOI;
	
	/**
	 * nNumberOfItem is stored as passed, separate from the length of pUPOI.
	 */
	public GUPoiList(int nNumberOfItem,GUPoi[] pUPOI){
		this.nNumberOfItem = nNumberOfItem;
		this.pUPOI = pUPOI;
		return ;
	}
}
