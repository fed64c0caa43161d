package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * Dialog 0: confirming the switch to right-hand traffic stores 0 as NaviSettings.mapScale (the driving side
 * shown by NaviModeMenuItem).
 */
class RightHandWarnListener extends ADialogListener {
	private NaviSetting setting = null;

	RightHandWarnListener(NaviSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onSureClicked(List<String> selectContent) {
		NaviSettings.getInstance().setSetting(NaviSettings.mapScale, 0);
		setting.refreshList(setting.allItems.indexOf(setting.navigationModeItem));
	}
}
