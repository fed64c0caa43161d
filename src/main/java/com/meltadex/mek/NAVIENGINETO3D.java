package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): NAVIENGINETO3D. */
public class NAVIENGINETO3D {

}
