package com.autonavi.xmgd.poidetail;

/**
 * The POI detail operation "report an error of the point".
 */
public class FeedbackOperator extends PoiDetailOperator {
}
