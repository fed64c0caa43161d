package com.meltadex.tour;

/** Data structure of the tour engine (TourEngine natives): wrapperZPICDATA. */
public class wrapperZPICDATA {
    public ZPICDATA[] wrapper;
}
