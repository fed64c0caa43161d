package com.autonavi.xmgd.poiaction;

/**
 * The action "delete the record" of a POI row: PoiExpandableAdapter and TimedPoiListAdapter list it among
 * the actions they offer.
 */
public class DeleteRecordAction {
}
