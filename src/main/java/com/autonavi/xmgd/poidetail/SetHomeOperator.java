package com.autonavi.xmgd.poidetail;

/**
 * The POI detail operation "set the point as home".
 */
public class SetHomeOperator extends PoiDetailOperator {
}
