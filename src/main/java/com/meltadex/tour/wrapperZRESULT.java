package com.meltadex.tour;

/** Data structure of the tour engine (TourEngine natives): wrapperZRESULT. */
public class wrapperZRESULT {
    public ZRESULT[] wrapper;
}
