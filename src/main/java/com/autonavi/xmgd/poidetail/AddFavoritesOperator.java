package com.autonavi.xmgd.poidetail;

/**
 * The POI detail operation "save the point as a favorite".
 */
public class AddFavoritesOperator extends PoiDetailOperator {
}
