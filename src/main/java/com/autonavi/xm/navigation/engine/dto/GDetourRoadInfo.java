/*
 * Describes one entry with an index, a GObjectId, a GCoord, a GDetourOption, a start and an end
 * GDateTime, and a road name. The seven-argument constructor maps eOption from an int through
 * GDetourOption.valueOf(int) and keeps the objects by reference. The empty constructor leaves
 * every field at its default.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GDetourOption;

public class GDetourRoadInfo {
    public int nIndex;
    public GObjectId stObjectId;
    public GCoord Coord;
    public GDetourOption eOption;
    public GDateTime StartTime;
    public GDateTime EndTime;
    public String szRoadName;
	
    public GDetourRoadInfo(
        int nIndex,
        GObjectId stObjectId,
        GCoord Coord,
        int eOption,
        GDateTime StartTime,
        GDateTime EndTime,
        String szRoadName) {
        this.nIndex = nIndex;
        this.stObjectId = stObjectId;
        this.Coord = Coord;
        this.eOption = GDetourOption.valueOf(eOption);
        this.StartTime = StartTime;
        this.EndTime = EndTime;
        this.szRoadName = szRoadName;
    }
    
    public GDetourRoadInfo() {
    }

}
