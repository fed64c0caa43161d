package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): LINEOBJECT. */
public class LINEOBJECT {
    public int nCount;
    public MAPPOINT[] pPntArray;
}
