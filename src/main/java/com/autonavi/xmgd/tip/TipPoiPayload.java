package com.autonavi.xmgd.tip;

/**
 * Tip 的 POI 分类部分；地图视图按类型识别。
 */
public class TipPoiPayload extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
