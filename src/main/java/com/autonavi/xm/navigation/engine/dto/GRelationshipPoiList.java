/*
 * Wraps an array of related POIs with a separate count; the no-argument constructor leaves the
 * array null and the count zero.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GRelationshipPoiList {
	public int lNumberOfRelationshipPOI;		//关系POI个数	
	public GRelationshipPoi[] pRelationshipPOI;		//关系POI数组指针
	
	public GRelationshipPoiList(int lNumberOfRelationshipPOI,GRelationshipPoi[] pRelationshipPOI)
	{
		this.lNumberOfRelationshipPOI = lNumberOfRelationshipPOI;
		this.pRelationshipPOI = pRelationshipPOI;
	}
	
	public GRelationshipPoiList()
	{
		
	}
}
