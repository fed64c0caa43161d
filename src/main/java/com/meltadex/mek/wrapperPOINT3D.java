package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): wrapperPOINT3D. */
public class wrapperPOINT3D {

}
