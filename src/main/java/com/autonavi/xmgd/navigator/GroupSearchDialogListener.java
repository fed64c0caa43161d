package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;

/**
 * Group search dialog (13): the chosen row of R.array.group_search is stored in NaviSettings.highlightRoad, the key the dialog shows it from.
 */
class GroupSearchDialogListener extends SettingDialogListener {
	GroupSearchDialogListener(NaviSetting setting) {
		super(setting, NaviSettings.highlightRoad, 0, null);
	}
}
