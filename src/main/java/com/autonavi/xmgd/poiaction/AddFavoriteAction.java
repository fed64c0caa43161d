package com.autonavi.xmgd.poiaction;

/**
 * The action "save the point as a favorite" of a POI row: PoiExpandableAdapter and TimedPoiListAdapter list it among
 * the actions they offer.
 */
public class AddFavoriteAction {
}
