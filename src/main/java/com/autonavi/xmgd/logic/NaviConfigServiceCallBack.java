package com.autonavi.xmgd.logic;

import com.autonavi.xmgd.manager.NaviSettingListener;

/**
 * The map logic's settings listener (registered with NaviSettings): a change of the day/night
 * mode is passed to the map screen's callback (true for night).
 */
class NaviConfigServiceCallBack implements NaviSettingListener {
	private final MapLogicImpl mapLogic;

	NaviConfigServiceCallBack(MapLogicImpl mapLogic) {
		this.mapLogic = mapLogic;
	}

	@Override
	public void onNaviSettingChanged(int setting, int oldValue, int newValue) {
		// NaviSettings reports the day/night setting through onNaviDayNightChanged, which is the
		// only setting the map logic follows.
	}

	@Override
	public void onNaviDayNightChanged(int nightMode) {
		if (mapLogic.mLogicCallback != null) {
			mapLogic.mLogicCallback.onDayNightChanged(nightMode == 1);
		}
	}
}
