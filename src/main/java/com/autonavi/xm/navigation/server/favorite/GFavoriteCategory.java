package com.autonavi.xm.navigation.server.favorite;

/**
 * This enumeration sets the required favorites category.<br>
 * 这枚举设置了收藏类别
 */
public enum GFavoriteCategory {
	/**
	 * 默认
	 */
	GFAVORITE_CATEGORY_DEFAULT,
    /**
     * home
     */
    GFAVORITE_CATEGORY_HOME,
    /**
     *  company
     */
    GFAVORITE_CATEGORY_COMPANY,
    /**
     * sight
     */
    GFAVORITE_CATEGORY_SIGHT,
    /**
     * friend
     */
    GFAVORITE_CATEGORY_FRIEND,
    /**
     * Customer
     */
    GFAVORITE_CATEGORY_CUSTOMER,
    /**
     * Entertainment
     */
    GFAVORITE_CATEGORY_ENTERTAINMENT,
    /**
     * History
     */
    GFAVORITE_CATEGORY_HISTORY,
    ;
    /**
     * Maps a zero-based ordinal to a constant, e.g. 1 gives GFAVORITE_CATEGORY_HOME. Out-of-range
     * values return null. Reordering the constants changes this mapping.
     */
    public static final GFavoriteCategory valueOf(int i){
	    GFavoriteCategory[] s = GFavoriteCategory.values();
	    return (i>=0 && i<s.length)? s[i]:null;
    }
}
