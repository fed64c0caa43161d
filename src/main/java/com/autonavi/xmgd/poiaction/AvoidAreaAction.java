package com.autonavi.xmgd.poiaction;

/**
 * The action "avoid the area of the point" of a POI row: PoiExpandableAdapter and TimedPoiListAdapter list it among
 * the actions they offer.
 */
public class AvoidAreaAction {
}
