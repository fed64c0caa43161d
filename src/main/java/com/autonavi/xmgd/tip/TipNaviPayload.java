package com.autonavi.xmgd.tip;

/**
 * 导航中的 Tip；地图视图按类型识别。
 */
public class TipNaviPayload extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
