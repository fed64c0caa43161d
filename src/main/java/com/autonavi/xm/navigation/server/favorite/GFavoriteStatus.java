/*
 * Holds one space-status slot per favorite category, with the array sized to the category count,
 * plus a total.
 */
package com.autonavi.xm.navigation.server.favorite;

public class GFavoriteStatus {
    /**
     * 各类收藏点的空间信息
     */
    public GSpaceStatus[] Status = new GSpaceStatus[GFavoriteCategory.values().length];
    /**
     * 内存空间信息
     */
    public GSpaceStatus TotalStatus;
}
