package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): GPSDRINFO. */
public class GPSDRINFO {
    public int dwFlag;
    public GPSINFO Gps = new GPSINFO();
}
