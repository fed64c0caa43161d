package com.autonavi.xmgd.poidetail;

/**
 * The POI detail operation "navigate to the point".
 */
public class NavigationOperator extends PoiDetailOperator {
}
