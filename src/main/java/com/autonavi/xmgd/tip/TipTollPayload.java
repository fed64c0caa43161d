/*
 * Holds no data, and every inherited field is transient, so nothing beyond the class is
 * serialised.
 */
package com.autonavi.xmgd.tip;

/**
 * 收费站 Tip；地图视图按类型识别。
 */
public class TipTollPayload extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
