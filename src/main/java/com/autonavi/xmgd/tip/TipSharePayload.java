package com.autonavi.xmgd.tip;

/**
 * Tip 操作：分享；地图视图按类型识别。
 */
public class TipSharePayload extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
