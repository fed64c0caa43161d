package com.autonavi.xmgd.poiaction;

/**
 * The action "send the point to the phone" of a POI row: PoiExpandableAdapter and TimedPoiListAdapter list it among
 * the actions they offer.
 */
public class SendToPhoneAction {
}
