/*
 * Has no fields or overrides, and every inherited field is transient, so serialising it keeps only
 * the class.
 */
package com.autonavi.xmgd.tip;

/**
 * Tip 分类项：详情；地图视图按类型识别。
 */
public class InfoTipItem extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
