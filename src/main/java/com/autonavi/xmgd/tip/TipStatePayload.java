/*
 * An empty subclass that is told apart only by its class.
 */
package com.autonavi.xmgd.tip;

/**
 * Tip 的状态部分；地图视图按类型识别。
 */
public class TipStatePayload extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
