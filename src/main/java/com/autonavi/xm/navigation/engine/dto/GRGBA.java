package com.autonavi.xm.navigation.engine.dto;

/**
 * A colour as four bytes: red, green, blue and alpha (0xff opaque).
 */
public class GRGBA {

    public byte r;
    public byte g;
    public byte b;
    public byte a;

    public GRGBA() {

    }

    public GRGBA(byte r, byte g, byte b, byte a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

}
