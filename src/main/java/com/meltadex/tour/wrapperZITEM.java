package com.meltadex.tour;

/** Data structure of the tour engine (TourEngine natives): wrapperZITEM. */
public class wrapperZITEM {
    public ZITEM[] wrapper;
}
