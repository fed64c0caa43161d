/*
 * Overrides nothing, so showActions never makes a button for it.
 */
package com.autonavi.xmgd.tip;

/**
 * Tip 操作：设为途经点；地图视图按类型识别。
 */
public class TipWaypointPayload extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
