/*
 * A type-only marker that overrides nothing, so a tap reaching doAction does nothing.
 */
package com.autonavi.xmgd.tip;

/**
 * Tip 分类项：电话；地图视图按类型识别。
 */
public class CallTipItem extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
