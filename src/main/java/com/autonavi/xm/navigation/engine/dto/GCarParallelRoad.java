/*
 * Pairs a GObjectId with a road name; the only constructor sets both.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GCarParallelRoad {
	public GObjectId stObjectId;
	public String szRoadName;

    public GCarParallelRoad(GObjectId stObjectId, String szRoadName) {
        this.stObjectId = stObjectId;
        this.szRoadName = szRoadName;
    }
}
