package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): a road point (destination, bound road). */
public class ROADINFO {
    public int lLon;
    public int lLat;
    public int lRoadType;
    public byte[] szRoadName;

    /** Clears every field, as the engine's memset of the structure. */
    public void zero() {
        lLon = 0;
        lLat = 0;
        lRoadType = 0;
        szRoadName = null;
    }
}
