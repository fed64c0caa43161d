package com.autonavi.xmgd.tip;

/**
 * Tip 操作：拨打该点电话；地图视图按类型识别。
 */
public class TipCallPayload extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
