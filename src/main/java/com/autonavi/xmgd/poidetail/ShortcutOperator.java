package com.autonavi.xmgd.poidetail;

/**
 * The POI detail operation "put the point on the home screen".
 */
public class ShortcutOperator extends PoiDetailOperator {
}
