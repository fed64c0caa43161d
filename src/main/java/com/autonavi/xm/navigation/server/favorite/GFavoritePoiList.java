package com.autonavi.xm.navigation.server.favorite;

/**
 * Pairs a count with an array of favorite POIs. The count is kept separately and is not derived
 * from the array length.
 */
public class GFavoritePoiList {
    /**
     * Length of Favorite POI list<br>
     * 兴趣点列表的长度
     */
    public int nNumberOfItem;
    /**
     * Pointer of Favorite POI list<br>
     * 兴趣点列表的指针
     */
    public GFavoritePoi[] pFavoritePOI;
    /**
     * Constructor
     */
    public GFavoritePoiList() {
    }
    /**
     * Constructor with parameters
     */
    public GFavoritePoiList(int nNumberOfItem, GFavoritePoi[] pFavoritePoi) {
    	// The parameter pFavoritePoi is stored in the field spelled pFavoritePOI.
    	this.nNumberOfItem = nNumberOfItem;
    	this.pFavoritePOI = pFavoritePoi;
    }
}
