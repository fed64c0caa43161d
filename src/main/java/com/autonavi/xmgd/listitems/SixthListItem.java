package com.autonavi.xmgd.listitems;

/**
 * A row kind of the POI result lists: PoiListAdapter and SearchResultAdapter register it among
 * their item classes.
 */
public class SixthListItem {
}
