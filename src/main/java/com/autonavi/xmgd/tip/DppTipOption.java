/*
 * Overrides nothing, so it keeps the base class's empty doAction and zero action text.
 */
package com.autonavi.xmgd.tip;

/**
 * 导航界面的目的地停车场 Tip；地图视图按类型识别。
 */
public class DppTipOption extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
