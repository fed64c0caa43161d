package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): wrapperGUIDEPOST. */
public class wrapperGUIDEPOST {
    public GUIDEPOST[] guidepost;
}
