package com.autonavi.xmgd.tip;

/**
 * Tip 操作：收藏；地图视图按类型识别。
 */
public class TipFavoritePayload extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
