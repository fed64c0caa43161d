/*
 * Holds a GObjectId, an int nRoadDir, a GCoord, a short nAzimuth, a short nID and a road name. The
 * empty constructor leaves the numbers at 0 and the references null.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GCarInfo {
    public GObjectId stRoadId;
    public int nRoadDir;
    public GCoord Coord;
    public short nAzimuth;
    public short nID;
    public String szRoadName;

    public GCarInfo() {
    };

    public GCarInfo(GObjectId stRoadId, int nRoadDir, GCoord coord,
            short nAzimuth, short nID, String szRoadName) {
        this.stRoadId = stRoadId;
        this.nRoadDir = nRoadDir;
        this.Coord = coord;
        this.nAzimuth = nAzimuth;
        this.nID = nID;
        this.szRoadName = szRoadName;
    }
}
