/*
 * Pairs a POI array with its count; both are stored as passed.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GPoiList {
	public int lNumberOfPoi;
	public GPoi[] pPOI;
	
	public GPoiList(int lNumberOfPoi,GPoi[] pPOI)
	{
		this.lNumberOfPoi = lNumberOfPoi;
		this.pPOI = pPOI;
	}
}
