/*
 * Carries no data of its own; only its class tells it apart from the other payloads.
 */
package com.autonavi.xmgd.tip;

/**
 * Tip 分类项：当前位置；地图视图按类型识别。
 */
public class CurrentPositionTipItem extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
