package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): EventContentEx. */
public class EventContentEx {
    public int iEventBitLength;
    public int iEventID;
    public int iLocationID;
    public int iDirection;
    public int iDistance;
    public int iStartEIflag;
    public int iEndEIflag;
    public int iSuggestdiv;
    public int iLasttime;
    public byte[] szEnventDetail;
    public byte[] szAdminName;
    public byte[] szAdminSpell;
}
