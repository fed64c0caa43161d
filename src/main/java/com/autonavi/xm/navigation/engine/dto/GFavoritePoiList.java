package com.autonavi.xm.navigation.engine.dto;

/**
 *Favorite POI Information Table
 */
public class GFavoritePoiList {
	/** number */
	public int nNumberOfItem;
	/** Favorite POI information table */
	public GFavoritePoi[] pFavoritePOI;
	
	/**
	 * Leaves nNumberOfItem at 0 and pFavoritePOI null.
	 */
	public GFavoritePoiList(){
		
	}
	
	/**
	 * The count is stored as given and not compared with pFavoritePOI's length.
	 */
	public GFavoritePoiList(int nNumberOfItem, GFavoritePoi[] pFavoritePOI)
	{
		this.nNumberOfItem = nNumberOfItem;
		this.pFavoritePOI = pFavoritePOI;
	}
}
