package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): GPSPARAMETER. */
public class GPSPARAMETER {
    public short siBadSpeedAngle;
    public short siBadSpeedPos;
}
