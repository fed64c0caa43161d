/*
 * Offers a "set as end point" button that hands the tapped point to the screen as action 18.
 */
package com.autonavi.xmgd.tip;

import android.content.Intent;

import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.poi.PoiInfo;

/**
 * Tip 操作：设为终点；地图视图按类型识别。
 */
public class TipEndPayload extends TipBasePayload {

	private static final long serialVersionUID = 1L;

	@Override
	public int getActionText() {
		return R.string.putEndPoint;
	}

	/**
	 * 把点交给界面（动作 18，点在 atuonavi_action_param_poi 中），界面把它设为目的地并算路
	 */
	@Override
	public void doAction(PoiInfo poi) {
		// Does nothing when no listener is set, for example after a restore until the screen sets
		// one again.
		if (listener != null) {
			Intent intent = new Intent();
			intent.putExtra("atuonavi_action_param_poi", poi);
			listener.doStartActivity(18, intent);
		}
	}
}
