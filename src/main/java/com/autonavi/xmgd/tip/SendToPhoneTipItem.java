/*
 * Has no overrides, so it gets zero action text and an empty doAction from the base.
 */
package com.autonavi.xmgd.tip;

/**
 * Tip 分类项：发送到手机；地图视图按类型识别。
 */
public class SendToPhoneTipItem extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
