package com.autonavi.xmgd.listitem;

/**
 * A row kind of the favorites list: FavoriteListAdapter registers it among its item classes.
 */
public class SwipeItem {
}
