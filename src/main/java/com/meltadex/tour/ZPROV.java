package com.meltadex.tour;

/** Data structure of the tour engine (TourEngine natives): ZPROV. */
public class ZPROV {
    public int lAdcode;
    public byte[] wzName;
}
