package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): ROADNODE. */
public class ROADNODE {
    public int lLon;
    public int lLat;
    public short cSoundType;
    public int lNextDis;
    public int lRemainDis;
    public byte[] szCurName;
    public byte[] szNextName;
}
