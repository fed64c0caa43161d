package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): MAPINFO. */
public class MAPINFO {
    public int lLon;
    public int lLat;
}
