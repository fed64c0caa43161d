/*
 * An empty subclass; the around search itself is started by TipNearbyPayload.
 */
package com.autonavi.xmgd.tip;

/**
 * Tip 分类项：周边；地图视图按类型识别。
 */
public class NearbyTipItem extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
