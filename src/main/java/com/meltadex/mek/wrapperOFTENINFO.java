package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): wrapperOFTENINFO. */
public class wrapperOFTENINFO {
    public OFTENINFO[] wrapper;
}
