package com.autonavi.xmgd.poiaction;

/**
 * The action "show the point's details" of a POI row: PoiExpandableAdapter and TimedPoiListAdapter list it among
 * the actions they offer.
 */
public class ShowDetailAction {
}
