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

    /** A copy of p (its name array copied too), or null. */
    public static ROADINFO myClone(ROADINFO p) {
        if (p == null) {
            return null;
        }
        ROADINFO c = new ROADINFO();
        fill(c, p);
        return c;
    }

    /** Copies every field of src into dst, as the engine's memcpy of the structure. */
    public static void fill(ROADINFO dst, ROADINFO src) {
        dst.lLon = src.lLon;
        dst.lLat = src.lLat;
        dst.lRoadType = src.lRoadType;
        dst.szRoadName = src.szRoadName == null ? null : src.szRoadName.clone();
    }
}
