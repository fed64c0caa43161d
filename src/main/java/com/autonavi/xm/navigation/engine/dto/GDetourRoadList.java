/*
 * Holds a count of detour roads and their array. The constructor stores both as given and does not
 * check that the count matches the array length.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GDetourRoadList {
	public int nNumberOfDetourRoad;
	public GDetourRoadInfo[] pDetourRoad;
	
	public GDetourRoadList(int nNumberOfDetourRoad, GDetourRoadInfo[] pDetourRoad)
	{
		this.nNumberOfDetourRoad = nNumberOfDetourRoad;
		this.pDetourRoad = pDetourRoad;
	}
}
