package com.autonavi.xmgd.poidetail;

/**
 * The POI detail operation "set the point as the company".
 */
public class SetCompanyOperator extends PoiDetailOperator {
}
