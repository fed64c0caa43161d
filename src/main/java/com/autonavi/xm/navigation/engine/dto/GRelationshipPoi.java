/*
 * Pairs a map coordinate with a name for one related POI.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GRelationshipPoi {
	public GCoord Coord;	//坐标	
	public String szName;	//名称	
	
	public GRelationshipPoi(GCoord Coord, String szName)
	{
		this.Coord = Coord;
		this.szName = szName;
	}
}
