package com.meltadex.mek;

/** Data structure of the old map engine (MapEngine natives): a point of interest. */
public class POI {
    public int lLon;
    public int lLat;
    public int lAdminCode;
    public int lDistance;
    public int nPOIType;
    public byte[] szName;
    public byte[] szAddr;
    public byte[] szTel;
    public byte[] szTown;

    public void copyName(byte[] name) {
        szName = copy(name);
    }

    public void copyAddr(byte[] addr) {
        szAddr = copy(addr);
    }

    public void copyTel(byte[] tel) {
        szTel = copy(tel);
    }

    public void copyTown(byte[] town) {
        szTown = copy(town);
    }

    /** Takes the values of p, with its own text buffers. */
    public void copyPoi(POI p) {
        lLon = p.lLon;
        lLat = p.lLat;
        lAdminCode = p.lAdminCode;
        lDistance = p.lDistance;
        nPOIType = p.nPOIType;
        szName = copy(p.szName);
        szAddr = copy(p.szAddr);
        szTel = copy(p.szTel);
        szTown = copy(p.szTown);
    }

    /** A copy of p with its own text buffers, or null for null. */
    public static POI myClone(POI p) {
        if (p == null) {
            return null;
        }
        POI c = new POI();
        c.lLon = p.lLon;
        c.lLat = p.lLat;
        c.lAdminCode = p.lAdminCode;
        c.lDistance = p.lDistance;
        c.nPOIType = p.nPOIType;
        c.szName = copy(p.szName);
        c.szAddr = copy(p.szAddr);
        c.szTel = copy(p.szTel);
        c.szTown = copy(p.szTown);
        return c;
    }

    private static byte[] copy(byte[] b) {
        return b == null ? null : b.clone();
    }
}
