/*
 * Inherits TipNaviPayload's doAction, so it also stores the point and sends action 27; only the
 * button text differs.
 */
package com.autonavi.xmgd.tip;

import com.autonavi.xmgd.navigator.R;

/**
 * 路线导航 Tip；地图视图按类型识别。为路线规划的起点栏目搜到的点：设为起点。
 */
public class TipRouteNaviPayload extends TipNaviPayload {

	private static final long serialVersionUID = 1L;

	@Override
	public int getActionText() {
		return R.string.putStartPoint;
	}
}
