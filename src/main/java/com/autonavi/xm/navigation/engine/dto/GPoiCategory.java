/*
 * Describes one POI category: a name, an index and a list of category IDs. The count of IDs is
 * kept separately in nCategoryIDNum, with no check that it matches the array length.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GPoiCategory {
    public int nCategoryIDNum;
    public int[] pnCategoryID;
    public int nCategoryIndex;
    public short Reserved;
    public String szName;

    public GPoiCategory(int nCategoryIDNum, int[] pnCategoryID, int nCategoryIndex, short Reserved, String szName) {
        this.nCategoryIDNum = nCategoryIDNum;
        this.pnCategoryID = pnCategoryID;
        this.nCategoryIndex = nCategoryIndex;
        this.Reserved = Reserved;
        this.szName = szName;
    }

    public GPoiCategory() {
    }
}
