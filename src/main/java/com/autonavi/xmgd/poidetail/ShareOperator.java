package com.autonavi.xmgd.poidetail;

/**
 * The POI detail operation "share the point".
 */
public class ShareOperator extends PoiDetailOperator {
}
