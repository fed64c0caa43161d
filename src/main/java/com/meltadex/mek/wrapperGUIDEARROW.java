package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): wrapperGUIDEARROW. */
public class wrapperGUIDEARROW {

}
