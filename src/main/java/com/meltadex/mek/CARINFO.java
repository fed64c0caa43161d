package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): CARINFO. */
public class CARINFO {
    public int lLon;
    public int lLat;
    public int lAngle;
}
