package com.autonavi.xmgd.poiaction;

/**
 * The action "navigate to the point" of a POI row: PoiExpandableAdapter and TimedPoiListAdapter list it among
 * the actions they offer.
 */
public class NavigateToAction {
}
