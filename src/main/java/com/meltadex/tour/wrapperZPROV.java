package com.meltadex.tour;

/** Data structure of the tour engine (TourEngine natives): wrapperZPROV. */
public class wrapperZPROV {
    public ZPROV[] wrapper;
}
