package com.autonavi.xmgd.poidetail;

/**
 * The POI detail operation "add the point as a waypoint".
 */
public class SetWaypointsOperator extends PoiDetailOperator {
}
