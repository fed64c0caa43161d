package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;

/**
 * Cruise (demo) speed dialog (4): the chosen row of R.array.demo_speed is stored as NaviSettings.demoSpeed.
 */
class DemoSpeedDialogListener extends SettingDialogListener {
	DemoSpeedDialogListener(NaviSetting setting) {
		super(setting, NaviSettings.demoSpeed, 0, null);
	}
}
