package com.autonavi.xmgd.poidetail;

/**
 * An operation of the POI detail page; the statistics tell the kinds apart by their class.
 */
public abstract class PoiDetailOperator {
}
