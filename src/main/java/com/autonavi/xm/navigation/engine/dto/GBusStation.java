/*
 * Describes a bus station by GBusStationType, GCoord and name; the only constructor maps the int
 * type with GBusStationType.valueOf(int).
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GBusStationType;

public class GBusStation {
    public GBusStationType eType;
    public GCoord Coord;
    public String szName;

    public GBusStation(int type, GCoord coord, String szName) {
        this.eType = GBusStationType.valueOf(type);
        this.Coord = coord;
        this.szName = szName;
    }
}
