package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): OFTENINFO. */
public class OFTENINFO {
    public POI stPOI = new POI();
}
