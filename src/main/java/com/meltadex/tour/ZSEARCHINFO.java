package com.meltadex.tour;

/** Data structure of the tour engine (TourEngine natives): ZSEARCHINFO. */
public class ZSEARCHINFO {
    public int lAdminCode;
    public short cMainClass;
    public short cSubTypeNum;
    public short cSubLevelNum;
    /** fixed-size code sets, filled by TourUtility */
    public byte[] szSubTypeCodeSet = new byte[32];
    public byte[] szSubLevelCodeSet = new byte[32];
    public byte[] wzKeyWord;
    public int lAround;
    public int lLon;
    public int lLat;
}
