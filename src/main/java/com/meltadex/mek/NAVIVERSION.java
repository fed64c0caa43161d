package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): NAVIVERSION. */
public class NAVIVERSION {
    public VERSIONDATA Engine = new VERSIONDATA();
    public VERSIONDATA Map = new VERSIONDATA();
}
