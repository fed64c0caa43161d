package com.autonavi.xmgd.poidetail;

/**
 * The POI detail operation "show the point on the map".
 */
public class ViewMapOperator extends PoiDetailOperator {
}
