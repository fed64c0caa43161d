package com.autonavi.xmgd.poiaction;

/**
 * The action "add the point as a waypoint" of a POI row: PoiExpandableAdapter and TimedPoiListAdapter list it among
 * the actions they offer.
 */
public class AddWaypointAction {
}
