/*
 * An empty subclass whose only meaning is its class.
 */
package com.autonavi.xmgd.tip;

/**
 * Tip 的详情部分；地图视图按类型识别。
 */
public class TipDetailPayload extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
