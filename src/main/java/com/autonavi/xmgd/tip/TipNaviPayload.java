/*
 * Sets the tapped point as the end point of route planning by storing it in ControlsCleaner and
 * sending action 27. Its subclasses reuse doAction and change only the button text.
 */
package com.autonavi.xmgd.tip;

import android.content.Intent;

import com.autonavi.xmgd.controls.ControlsCleaner;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.poi.PoiInfo;

/**
 * 导航中的 Tip；地图视图按类型识别。为路线规划的终点栏目搜到的点：设为终点。
 */
public class TipNaviPayload extends TipBasePayload {

	private static final long serialVersionUID = 1L;

	@Override
	public int getActionText() {
		return R.string.putEndPoint;
	}

	/**
	 * 把点放进路线规划选中的栏目（ControlsCleaner），再回到规划页（动作 27，界面回到它的来处）
	 */
	@Override
	public void doAction(PoiInfo poi) {
		// Without a listener nothing happens, so the point is not stored either.
		if (listener != null) {
			ControlsCleaner.getInstance().setSelectedPoi(poi);
			listener.doStartActivity(27, new Intent());
		}
	}
}
