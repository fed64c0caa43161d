package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): wrapperCLASSINFO. */
public class wrapperCLASSINFO {
    public CLASSINFO[] ci;
}
