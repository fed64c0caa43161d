package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): wrapperROADNODE. */
public class wrapperROADNODE {
    public ROADNODE[] roadnode;
}
