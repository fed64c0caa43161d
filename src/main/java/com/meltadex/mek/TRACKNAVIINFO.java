package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): TRACKNAVIINFO. */
public class TRACKNAVIINFO {

}
