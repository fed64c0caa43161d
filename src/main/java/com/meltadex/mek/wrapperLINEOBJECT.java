package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): wrapperLINEOBJECT. */
public class wrapperLINEOBJECT {
    public LINEOBJECT[] lobj;
}
