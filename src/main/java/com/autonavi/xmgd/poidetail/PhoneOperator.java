package com.autonavi.xmgd.poidetail;

/**
 * The POI detail operation "call the point".
 */
public class PhoneOperator extends PoiDetailOperator {
}
