package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): wrapperTRAFFICINFO. */
public class wrapperTRAFFICINFO {
    public TRAFFICINFO[] traffic;
}
