package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): ADMININFO. */
public class ADMININFO {
    public int lAdminCode;
    public byte[] szAdminName;
    public byte[] szAdminSpell;
}
