package com.meltadex.tour;

/** Data structure of the tour engine (TourEngine natives): ZCITY. */
public class ZCITY {
    public int lAdcode;
    public byte[] wzName;
}
