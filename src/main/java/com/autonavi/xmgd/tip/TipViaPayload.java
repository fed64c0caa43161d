/*
 * Inherits TipNaviPayload's doAction, storing the point and sending action 27; only its button
 * text differs.
 */
package com.autonavi.xmgd.tip;

import com.autonavi.xmgd.navigator.R;

/**
 * 途经点 Tip；地图视图按类型识别。为路线规划的途经点栏目搜到的点：设为途经点。
 */
public class TipViaPayload extends TipNaviPayload {

	private static final long serialVersionUID = 1L;

	@Override
	public int getActionText() {
		return R.string.setwaypoint;
	}
}
