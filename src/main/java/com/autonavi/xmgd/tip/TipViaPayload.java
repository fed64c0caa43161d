package com.autonavi.xmgd.tip;

/**
 * 途经点 Tip；地图视图按类型识别。
 */
public class TipViaPayload extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
