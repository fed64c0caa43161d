package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): MAPPOINT. */
public class MAPPOINT {
    public int x;
    public int y;
}
