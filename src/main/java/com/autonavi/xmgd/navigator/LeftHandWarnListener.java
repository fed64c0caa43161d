package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * Dialog 16: confirming the switch to left-hand traffic stores 1 as NaviSettings.mapScale (the driving side
 * shown by NaviModeMenuItem).
 */
class LeftHandWarnListener extends ADialogListener {
	private NaviSetting setting = null;

	LeftHandWarnListener(NaviSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onSureClicked(List<String> selectContent) {
		NaviSettings.getInstance().setSetting(NaviSettings.mapScale, 1);
		setting.refreshList(setting.allItems.indexOf(setting.navigationModeItem));
	}
}
