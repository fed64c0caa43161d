package com.meltadex.tour;

/** Data structure of the tour engine (TourEngine natives): ZPICDATA. */
public class ZPICDATA {
    public byte[] ucPicBuff;
}
