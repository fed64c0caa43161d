/*
 * Describes one road: its ID, type, distance, coordinate, name and two reserved ints, all stored
 * as passed.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GRoadInfo {
    /**
     * 道路ID
     */
    public GObjectId stGObjectID;
    /**
     * 道路类型
     */
    public int nRoadType;
    /**
     * 距离
     */
    public int nDistance;

    /**
     * 位置
     */
    public GCoord coord;
    /**
     * 道路名称
     */
    public String szRoadName;

    /**
     * 保留
     */
    public int Reserved1;

    /**
     * 保留
     */
    public int Reserved2;

    public GRoadInfo(GObjectId stGObjectID, int nRoadType, int nDistance, GCoord coord, String szRoadName, int reserved1, int reserved2) {
        this.stGObjectID = stGObjectID;
        this.nRoadType = nRoadType;
        this.nDistance = nDistance;
        this.coord = coord;
        this.szRoadName = szRoadName;
        // The lower-case parameters differ from the capitalised fields, so plain assignment
        // without this already targets the fields.
        Reserved1 = reserved1;
        Reserved2 = reserved2;
    }

}
