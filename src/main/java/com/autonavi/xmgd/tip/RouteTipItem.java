/*
 * Holds no data, so its serialised form keeps nothing beyond its class.
 */
package com.autonavi.xmgd.tip;

/**
 * Tip 分类项：路线；地图视图按类型识别。
 */
public class RouteTipItem extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
