package com.autonavi.xm.navigation.engine.dto;

public class GTRoute {
	//ID
	public int nID;
	//driving route administrative code
	public int nAdminCode;
	//name
	public String szName;
	//Number of POIs of the route
	public int nNumberOfTPOI;
	//the pointer of the route POI  
	public GTPoi[] pTPOI;
	
	/**
	 * Fields are stored as passed, and nNumberOfTPOI is kept separately, never computed from the
	 * length of pTPOI.
	 */
	public GTRoute(int nID,
			int nAdminCode,
			String szName,
			int nNumberOfTPOI,
			GTPoi[] pTPOI){
		this.nID = nID;
		this.nAdminCode = nAdminCode;
		this.nNumberOfTPOI = nNumberOfTPOI;
		this.pTPOI = pTPOI;
		this.szName = szName;
		
		return ;
	}
}
