package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): wrapperROADINFO. */
public class wrapperROADINFO {
    public ROADINFO[] roadinfo;
}
