/*
 * An empty subclass that is used only for its runtime type.
 */
package com.autonavi.xmgd.tip;

/**
 * Tip 分类项：选中的点；地图视图按类型识别。
 */
public class SelectedPoiTipItem extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
