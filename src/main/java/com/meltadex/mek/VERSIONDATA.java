package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): VERSIONDATA. */
public class VERSIONDATA {
    public byte[] szVersion;
    public short nData1;
    public short nData2;
    public short nData3;
}
