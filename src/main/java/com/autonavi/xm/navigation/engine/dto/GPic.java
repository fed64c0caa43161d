/*
 * Pairs picture bytes with a separate size count, stored exactly as passed.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GPic {
    public int lPicDataSize;
    public byte[] pPicData;

    public GPic(int lPicDataSize, byte[] pPicData) {
        this.lPicDataSize = lPicDataSize;
        this.pPicData = pPicData;
    }
}
