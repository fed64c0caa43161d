/*
 * Holds a GCoordTelType flag, a GAdareaType level, a GCoord and an int lTelAreaCode. The
 * four-argument constructor maps its first two ints through each enum's valueOf(int), and the
 * empty constructor leaves everything at 0 or null.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GAdareaType;
import com.autonavi.xm.navigation.engine.enumconst.GCoordTelType;

public class GCoordTel {
    public GCoordTelType eFlag;
    public GAdareaType euAdCodeLevel;
    public GCoord Coord;
    public int lTelAreaCode;

    public GCoordTel(int eFlag, int euAdCodeLevel, GCoord Coord, int lTelAreaCode) {
        this.eFlag = GCoordTelType.valueOf(eFlag);
        this.euAdCodeLevel = GAdareaType.valueOf(euAdCodeLevel);
        this.Coord = Coord;
        this.lTelAreaCode = lTelAreaCode;
    }

    public GCoordTel() {

    }

}
