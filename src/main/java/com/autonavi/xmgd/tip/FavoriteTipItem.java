/*
 * An empty subclass; saving a favorite is done by TipFavoritePayload, not here.
 */
package com.autonavi.xmgd.tip;

/**
 * Tip 分类项：收藏；地图视图按类型识别。
 */
public class FavoriteTipItem extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
