package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): PATHSTATISTICINFO. */
public class PATHSTATISTICINFO {
    public float lTotalDis;
    public int lTotalTollGate;
}
