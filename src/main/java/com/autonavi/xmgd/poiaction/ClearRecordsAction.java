package com.autonavi.xmgd.poiaction;

/**
 * The action "clear all records" of a POI row: PoiExpandableAdapter and TimedPoiListAdapter list it among
 * the actions they offer.
 */
public class ClearRecordsAction {
}
