package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): AVOIDINFO. */
public class AVOIDINFO {

}
