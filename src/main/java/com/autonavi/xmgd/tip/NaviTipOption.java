/*
 * Overrides nothing; its button text and tap handling are TipBasePayload's defaults.
 */
package com.autonavi.xmgd.tip;

/**
 * 导航界面的 POI Tip；地图视图按类型识别。
 */
public class NaviTipOption extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
