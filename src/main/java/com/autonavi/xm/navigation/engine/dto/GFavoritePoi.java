package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GFavoriteCategory;
import com.autonavi.xm.navigation.engine.enumconst.GFavoriteIcon;

/**
 * Favorite POI Information Table
 */

public class GFavoritePoi {
	/**Category ,see enum Category  */
	public GFavoriteCategory eCategory;
	/**Icon ID ,see enum IconID  */
	public GFavoriteIcon eIconID;
	/** POI Information*/
	public GPoi Poi;
	/**Date the item was collected */
	public GDate Date;
	/**Time the item was collected (hours , minutes , seconds)*/
	public GTime Time;
	/** Current table ID */
	public int nIndex;
	

	/**
	 * Leaves every reference field null and nIndex at 0 until the caller fills them in.
	 */
	public GFavoritePoi(){
		
	}
	/**
	*Constructor,create record.
	* @param nIndex Current table ID
	* @param nCategory Category
	* @param nIconId Icon ID
	* @param Poi  POI Information
	* @param Date  Date the item was collected
	* @param Time  Time the item was collected
	* */
	public GFavoritePoi(int nIndex, int nCategory, int nIconId, GPoi Poi, GDate Date, GTime Time)
	{
		this.nIndex = nIndex;
		this.eCategory = GFavoriteCategory.valueOf(nCategory);
		this.eIconID = GFavoriteIcon.valueOf(nIconId);
		this.Poi = Poi;
		this.Date = Date;
		this.Time = Time;
	}
	
	/**
	 * Same record built from values that are already enums, so no code conversion happens.
	 */
	public GFavoritePoi(int nIndex, GFavoriteCategory eCategory, 
				GFavoriteIcon eIconId, GPoi Poi, GDate Date, GTime Time)
	{
		this.nIndex = nIndex;
		this.eCategory = eCategory;
		this.eIconID = eIconId;
		this.Poi = Poi;
		this.Date = Date;
		this.Time = Time;
	}
}
