/*
 * Keeps the base defaults, so getActionText returns 0 and doAction does nothing.
 */
package com.autonavi.xmgd.tip;

/**
 * Tip 操作：绕行；地图视图按类型识别。
 */
public class TipDetourPayload extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
