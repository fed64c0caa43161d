package com.meltadex.tour;

/** Data structure of the tour engine (TourEngine natives): wrapperZCITY. */
public class wrapperZCITY {
    public ZCITY[] wrapper;
}
