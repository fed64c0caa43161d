package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): wrapperPOI. */
public class wrapperPOI {
    public POI[] pois;
}
