package com.autonavi.xmgd.tip;

/**
 * 路线导航 Tip；地图视图按类型识别。
 */
public class TipRouteNaviPayload extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
