package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): wrapperADMININFO. */
public class wrapperADMININFO {
    public ADMININFO[] admininfo;
}
