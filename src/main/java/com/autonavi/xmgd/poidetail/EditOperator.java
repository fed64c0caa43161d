package com.autonavi.xmgd.poidetail;

/**
 * The POI detail operation "edit the point".
 */
public class EditOperator extends PoiDetailOperator {
}
