package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): wrapperByteBuffer. */
public class wrapperByteBuffer {
    public byte[] buffer;
}
