/*
 * Maps the integer show flags to enum constants. Each single category has its own power-of-two
 * bit, and GFAVORITE_SHOW_ALL is 255, which is 1+2+4+…+128, the OR of all eight bits.
 */
package com.autonavi.xm.navigation.server.favorite;

/**
 * This class includes information about favorite show options.<br>
 * 此类包含有关收藏夹展示选项的信息。
 */
public enum GFavoriteShowOption {
    /**
     * Default
     */
    GFAVORITE_SHOW_DEFAULT(1),
    /**
     * Home
     */
    GFAVORITE_SHOW_HOME(2),
    /**
     * Company
     */
    GFAVORITE_SHOW_COMPANY(4),
    /**
     * Sight
     */
    GFAVORITE_SHOW_SIGHT(8),
    /**
     * Friend
     */
    GFAVORITE_SHOW_FRIEND(16),
    /**
     * Customer
     */
    GFAVORITE_SHOW_CUSTOMER(32),
    /**
     * Entertainment
     */
    GFAVORITE_SHOW_ENTERTAINMENT(64),
    /**
     * History
     */
    GFAVORITE_SHOW_HISTORY(128),
    /**
     * Show All
     */
    GFAVORITE_SHOW_ALL(255),
    ;
    public int nativeValue;
    private GFavoriteShowOption(int i) {
        nativeValue = i;
    }

    /**
     * A linear scan returns a constant only on an exact value match. A combined mask such as 6
     * (home plus company) returns null, as does any unlisted value.
     */
    public static GFavoriteShowOption valueOf(int i) {
        GFavoriteShowOption value = null;
        for(GFavoriteShowOption c : GFavoriteShowOption.values()) {
            if(c.nativeValue == i) {
                value = c;
                break;
            }
        }
        return value;
    }
}
