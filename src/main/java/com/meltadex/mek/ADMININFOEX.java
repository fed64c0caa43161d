package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): ADMININFOEX. */
public class ADMININFOEX {
    public int lAdminCode;
    public byte[] szProvName;
    public byte[] szCityName;
    public byte[] szTownName;
}
