package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): ZOOMOBJECT. */
public class ZOOMOBJECT {

}
