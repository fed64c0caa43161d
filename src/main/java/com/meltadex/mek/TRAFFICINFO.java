package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): TRAFFICINFO. */
public class TRAFFICINFO {
    public byte cEventCode;
    public byte cRoadType;
    public MAPPOINT[] pPntArray;
}
