/*
 * An empty marker subclass whose runtime type is its only meaning.
 */
package com.autonavi.xmgd.tip;

/**
 * Tip 分类项：路况；地图视图按类型识别。
 */
public class TrafficTipItem extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
