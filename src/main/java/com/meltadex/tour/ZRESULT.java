package com.meltadex.tour;

/** Data structure of the tour engine (TourEngine natives): ZRESULT. */
public class ZRESULT {
    public short cMainType;
    public short cSubType;
    public short cSubLevel;
    public byte[] wzName;
    public byte[] wzCity;
    public byte[] wzSpell;
    public int lAdcode;
    public int lLon;
    public int lLat;
    public int lMeshNo;
    public int lDetailOff;
    public int lMatch;
}
