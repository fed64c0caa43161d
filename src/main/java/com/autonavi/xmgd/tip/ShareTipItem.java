/*
 * An empty subclass; sharing itself is done by TipSharePayload.
 */
package com.autonavi.xmgd.tip;

/**
 * Tip 分类项：分享；地图视图按类型识别。
 */
public class ShareTipItem extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
