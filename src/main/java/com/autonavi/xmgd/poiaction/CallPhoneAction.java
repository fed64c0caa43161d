package com.autonavi.xmgd.poiaction;

/**
 * The action "call the point's telephone" of a POI row: PoiExpandableAdapter and TimedPoiListAdapter list it among
 * the actions they offer.
 */
public class CallPhoneAction {
}
