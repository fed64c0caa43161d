package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): wrapperAREAOBJECT. */
public class wrapperAREAOBJECT {
    public Object[] aobjs;
}
