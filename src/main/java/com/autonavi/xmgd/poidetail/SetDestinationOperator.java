package com.autonavi.xmgd.poidetail;

/**
 * The POI detail operation "set the point as the destination".
 */
public class SetDestinationOperator extends PoiDetailOperator {
}
