package com.autonavi.xm.navigation.server.favorite;

/**
 * This enumeration sets the required favorites icon.<br>
 * 这枚举设置了收藏图标
 */
public enum GFavoriteIcon {
    /**
     * Default
     */
    GFAVORITE_ICON_DEFAULT(1),
    /**
     * Home
     */
    GFAVORITE_ICON_HOME(2),
    /**
     * Company
     */
    GFAVORITE_ICON_COMPANY(3),
    /**
     * Friend
     */
    GFAVORITE_ICON_FRIEND(4),
    /**
     * Dining
     */
    GFAVORITE_ICON_DINING(5),
    /**
     * Leisure
     */
    GFAVORITE_ICON_LEISURE(6),
    /**
     * Shopping
     */
    GFAVORITE_ICON_SHOPPING(7),
    /**
     * Work
     */
    GFAVORITE_ICON_WORK(8),
    /**
     * Sight
     */
    GFAVORITE_ICON_SIGHT(9),
    /**
     * Customer
     */
    GFAVORITE_ICON_CUSTOMER(10),
    /**
     * Entertainment
     */
    GFAVORITE_ICON_ENTERTAINMENT(11),
    /**
     * History
     */
    GFAVORITE_ICON_HISTORY(12),
    /**
     * The Total of Fovorite Icon
     */
    GFAVORITE_ICON_MAX(13),
    ;

    /**
     * Native values start at 1, not at the ordinal, so ordinal() cannot stand in for nativeValue.
     */
    public int nativeValue;
    private GFavoriteIcon(int i) {
        nativeValue = i;
    }

    /**
     * Linear search by native value. An unknown value such as 0 or 14 returns null, and 13 matches
     * GFAVORITE_ICON_MAX.
     */
    public static GFavoriteIcon valueOf(int i) {
        GFavoriteIcon value = null;
        for(GFavoriteIcon c : GFavoriteIcon.values()) {
            if(c.nativeValue == i) {
                value = c;
                break;
            }
        }
        return value;
    }
}
