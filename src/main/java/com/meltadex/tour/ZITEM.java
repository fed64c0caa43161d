package com.meltadex.tour;

/** Data structure of the tour engine (TourEngine natives): ZITEM. */
public class ZITEM {
    public short cCode;
    public byte[] wzName;
}
