package com.autonavi.xm.navigation.engine.dto;

/**
 * A point with float coordinates (line and point objects of the map view).
 */
public class GFPoint {

    public float x;
    public float y;

    public GFPoint() {

    }

    public GFPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

}
