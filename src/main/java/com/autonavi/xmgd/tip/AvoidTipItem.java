/*
 * Adds no behaviour, and with getActionText at 0, showActions lists no button for it.
 */
package com.autonavi.xmgd.tip;

/**
 * Tip 分类项：避让；地图视图按类型识别。
 */
public class AvoidTipItem extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
