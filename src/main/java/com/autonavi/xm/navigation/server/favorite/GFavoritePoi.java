package com.autonavi.xm.navigation.server.favorite;

import com.autonavi.xm.navigation.server.GDate;
import com.autonavi.xm.navigation.engine.dto.GTime;
import com.autonavi.xm.navigation.engine.dto.GPoi;

/**
 * This class includes the information of a favorite poi.<br>
 * 这个类包含一个收藏点的信息
 */
public class GFavoritePoi {
	
    /**
     * The Item ID of the favorite POI.<br>
     * 兴趣点的项目ID
     */
    public int nIndex;
    /**
     * Category of the favorite POI.<br>
     * Favorite category list.
     * 兴趣点的分类<br>
     * 收藏分类列表
     */
    public GFavoriteCategory eCategory;
    /**
     * The Icon ID of the favorite POI.<br>
     * Favorite icon list.
     * 兴趣点的图标ID<br>
     * 收藏夹图标列表
     */
    public GFavoriteIcon eIconID;
    /**
     * Information of the favorite POI.<br>
     * 收藏兴趣点的信息
     */
    public GPoi Poi;
    /**
     * The date of the favorite POI.<br>
     * 兴趣点日期
     */
    public GDate Date;
    /**
     * Time of the favorite, kept alongside Date.
     */
    public GTime Time;
    /**
     * Constructor
     */
    public GFavoritePoi() {
    }
    /**
     * Constructor with parameters
     */
    public GFavoritePoi(int nIndex, int nCategory , int nIconID , GPoi Poi, GDate Date, GTime Time) {
    	this.nIndex = nIndex;
    	// The category is a zero-based ordinal while the icon is a 1-based native value. An
    	// unknown input leaves that field null rather than throwing.
    	this.eCategory = GFavoriteCategory.valueOf(nCategory);
    	this.eIconID = GFavoriteIcon.valueOf(nIconID);
    	this.Poi = Poi;
    	this.Date = Date;
    	this.Time = Time;
    }
    /**
     * Constructor with parameters
     */
    public GFavoritePoi(int nIndex, GFavoriteCategory eCategory , GFavoriteIcon eIconID , GPoi Poi, GDate Date, GTime Time){
    	// References are stored as given, so later changes to the passed Poi, Date or Time objects
    	// show through here.
    	this.nIndex = nIndex;
    	this.eCategory = eCategory;
    	this.eIconID = eIconID;
    	this.Poi = Poi;
    	this.Date = Date;
    	this.Time = Time;
    }

}
