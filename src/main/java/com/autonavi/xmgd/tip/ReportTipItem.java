/*
 * Overrides nothing, so a tap would do nothing and showActions skips it.
 */
package com.autonavi.xmgd.tip;

/**
 * Tip 分类项：报错；地图视图按类型识别。
 */
public class ReportTipItem extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
