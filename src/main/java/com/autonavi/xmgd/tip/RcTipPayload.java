/*
 * Adds nothing to TipBasePayload and matters only as a distinct class.
 */
package com.autonavi.xmgd.tip;

/**
 * 路况反馈 Tip；地图视图按类型识别。
 */
public class RcTipPayload extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
