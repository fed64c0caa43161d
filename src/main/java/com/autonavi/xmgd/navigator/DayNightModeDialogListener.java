package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;

/**
 * Day/night dialog (3): the chosen row of R.array.daynight_mode is stored as NaviSettings.dayNightMode; NaviSettings switches the map's palette.
 */
class DayNightModeDialogListener extends SettingDialogListener {
	DayNightModeDialogListener(NaviSetting setting) {
		super(setting, NaviSettings.dayNightMode, 0, setting.displayModeItem);
	}
}
