package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;

/**
 * Keep-screen-on dialog (8): the chosen row of R.array.open_close_select is stored in NaviSettings.mapTheme, the key the dialog shows it from.
 */
class BacklightDialogListener extends SettingDialogListener {
	BacklightDialogListener(NaviSetting setting) {
		super(setting, NaviSettings.mapTheme, 0, null);
	}
}
