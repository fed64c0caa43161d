package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): wrapperIntegerBuffer. */
public class wrapperIntegerBuffer {
    public int[] buffer;
}
