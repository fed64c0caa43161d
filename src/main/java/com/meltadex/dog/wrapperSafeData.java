package com.meltadex.dog;

/** Data structure of the safety-camera engine (DogEngine natives): wrapperSafeData. */
public class wrapperSafeData {
    public SafeData[] sd;
}
