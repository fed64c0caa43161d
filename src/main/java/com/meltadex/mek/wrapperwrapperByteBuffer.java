package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): wrapperwrapperByteBuffer. */
public class wrapperwrapperByteBuffer {
    public wrapperByteBuffer[] wrapper;
}
