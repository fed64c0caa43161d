package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): wrapperEventContentEx. */
public class wrapperEventContentEx {
    public EventContentEx[] admininfo;
}
