package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): LocEnvVar. */
public class LocEnvVar {

}
