package com.meltadex.dog;

/** Data structure of the safety-camera engine (DogEngine natives): wrapperDSPPOI. */
public class wrapperDSPPOI {
    public DSPPOI[] wrapperdp;
}
