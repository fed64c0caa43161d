package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): wrapperBLOCKLINEOBJ_F. */
public class wrapperBLOCKLINEOBJ_F {

}
