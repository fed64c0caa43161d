package com.meltadex.dog;

/** Data structure of the safety-camera engine (DogEngine natives): wrapperMarkSafeData. */
public class wrapperMarkSafeData {
    public MarkSafeData[] msd;
}
