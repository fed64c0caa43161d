package com.autonavi.xmgd.poiaction;

/**
 * The action "make the point the route start" of a POI row: PoiExpandableAdapter and TimedPoiListAdapter list it among
 * the actions they offer.
 */
public class SetStartPointAction {
}
