package com.autonavi.xm.navigation.engine.dto;

/**
 * A screen rectangle in pixels, given as (left, top, right, bottom).
 */
public class GRect {

    public int left;
    public int top;
    public int right;
    public int bottom;

    /**
     * Leaves all four sides zero.
     */
    public GRect() {

    }

    public GRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

}
