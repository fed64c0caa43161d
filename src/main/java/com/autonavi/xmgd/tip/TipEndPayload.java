package com.autonavi.xmgd.tip;

/**
 * Tip 操作：设为终点；地图视图按类型识别。
 */
public class TipEndPayload extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
