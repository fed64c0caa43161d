package com.autonavi.xm.navigation.engine.dto;

import java.io.Serializable;

/**
 * A point with a height: x and y in the engine's integer units (degrees times 1,000,000 for
 * GPS positions), z in metres.
 */
public class GPoint implements Serializable {

    private static final long serialVersionUID = 1L;

    public int x;
    public int y;
    public int z;

    public GPoint() {

    }

    public GPoint(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public GPoint clone() {
        return new GPoint(this.x, this.y, this.z);
    }

}
