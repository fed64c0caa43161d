package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): wrapperPOINTOBJECT. */
public class wrapperPOINTOBJECT {
    public Object[] ptobj;
}
