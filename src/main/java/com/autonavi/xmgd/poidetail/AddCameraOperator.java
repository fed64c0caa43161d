package com.autonavi.xmgd.poidetail;

/**
 * The POI detail operation "add a camera at the point".
 */
public class AddCameraOperator extends PoiDetailOperator {
}
