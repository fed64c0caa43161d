package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): GUIDEPOST. */
public class GUIDEPOST {
    public int lDistance;
    public byte[] szName;
}
