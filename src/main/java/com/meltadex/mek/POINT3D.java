package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): POINT3D. */
public class POINT3D {

}
