package com.autonavi.xmgd.tip;

/**
 * Tip 操作：周边搜索；地图视图按类型识别。
 */
public class TipNearbyPayload extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
