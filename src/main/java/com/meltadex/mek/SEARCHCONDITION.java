package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): the condition of a POI search. */
public class SEARCHCONDITION {
    public int lAdminCode;
    public int lAroundRange;
    public int lLon;
    public int lLat;
    public int lRoadId;
    public short nClassType;
    public short nSearchType;
    public byte[] szKeyWord;

    /** Clears every field, as the engine's memset of the structure. */
    public void zero() {
        lAdminCode = 0;
        lAroundRange = 0;
        lLon = 0;
        lLat = 0;
        lRoadId = 0;
        nClassType = 0;
        nSearchType = 0;
        szKeyWord = null;
    }
}
