package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettingListener;

/**
 * Watches NaviSettings while the settings screen is open: a value changed (here or elsewhere, e.g.
 * day/night switching by itself) redraws the rows so their second lines show the current values.
 */
class NaviSettingObserver implements NaviSettingListener {
	private NaviSetting setting = null;

	NaviSettingObserver(NaviSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onNaviSettingChanged(int settingKey, int oldValue, int newValue) {
		if (oldValue != newValue && !setting.isFinishing()) {
			setting.refreshList(-1);
		}
	}

	@Override
	public void onNaviDayNightChanged(int nightMode) {
		if (!setting.isFinishing()) {
			setting.updateSkin();
		}
	}
}
