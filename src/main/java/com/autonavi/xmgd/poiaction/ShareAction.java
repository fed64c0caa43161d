package com.autonavi.xmgd.poiaction;

/**
 * The action "share the point" of a POI row: PoiExpandableAdapter and TimedPoiListAdapter list it among
 * the actions they offer.
 */
public class ShareAction {
}
