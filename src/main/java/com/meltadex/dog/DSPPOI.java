package com.meltadex.dog;

/** Data structure of the safety-camera engine (DogEngine natives): DSPPOI. */
public class DSPPOI {
    public DSPoiHead stPH = new DSPoiHead();
    public byte[] szName;
    public byte[] szAreaName;
}
