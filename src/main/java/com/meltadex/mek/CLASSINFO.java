package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): CLASSINFO. */
public class CLASSINFO {
    public int nType;
    public byte[] szName;
}
