/*
 * Mutable width/height pair whose two public int fields, cx and cy, are set directly or through
 * the two-argument constructor.
 */
package com.autonavi.xm.navigation.server;

public class GSize {
    public int cx;
    public int cy;
    
    public GSize() {}
    
    public GSize(int cx, int cy) {
        this.cx = cx;
        this.cy = cy;
    }
}
