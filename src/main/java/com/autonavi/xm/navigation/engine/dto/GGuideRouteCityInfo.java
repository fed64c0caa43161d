package com.autonavi.xm.navigation.engine.dto;

public class GGuideRouteCityInfo {
	//city count
	public int nNumberOfList;
	//AdminCode
	public int[] pAdminCodeList;
	//The moment of coming into the city
	public int[] pETA;
	
	/**
	 * The count and both arrays are stored as given, with no check that their lengths agree.
	 */
	public GGuideRouteCityInfo(int nNumberOfList, int[] pAdminCodeList, int[] pETA)
	{
		this.nNumberOfList = nNumberOfList;
		this.pAdminCodeList = pAdminCodeList;
		this.pETA = pETA;
	}
}
