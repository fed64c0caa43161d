/*
 * Holds an int pair, x and y, and is Serializable with a fixed serialVersionUID.
 */
package com.autonavi.xm.navigation.engine.dto;

import java.io.Serializable;

public class GCoord implements Serializable {

    private static final long serialVersionUID = 1L;

    public int x;
    public int y;

    public GCoord() {

    }

    public GCoord(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Copies the two ints into a new GCoord without calling super.clone(), so no
     * CloneNotSupportedException can arise.
     */
    public GCoord clone() {
        GCoord ret = new GCoord();
        ret.x = this.x;
        ret.y = this.y;
        return ret;
    }

}
