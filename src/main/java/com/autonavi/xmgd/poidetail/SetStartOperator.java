package com.autonavi.xmgd.poidetail;

/**
 * The POI detail operation "set the point as the start".
 */
public class SetStartOperator extends PoiDetailOperator {
}
