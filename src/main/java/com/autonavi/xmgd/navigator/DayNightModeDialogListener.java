package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * Day/night dialog (3): the chosen row of R.array.daynight_mode is stored as NaviSettings.dayNightMode; NaviSettings switches the map's palette.
 */
class DayNightModeDialogListener extends ADialogListener {
	private NaviSetting setting = null;

	DayNightModeDialogListener(NaviSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onListViewItemSelected(int position, List<String> selectContent) {
		setting.tempChosenIndex = position;
	}

	@Override
	public void onSureClicked(List<String> selectContent) {
		int row = setting.tempChosenIndex;
		if (selectContent != null && selectContent.size() > 0) {
			try {
				row = Integer.parseInt(selectContent.get(0));
			} catch (NumberFormatException e) {
			}
		}
		if (row < 0) {
			return;
		}
		NaviSettings.getInstance().setSetting(NaviSettings.dayNightMode, row);
		setting.refreshList(setting.allItems.indexOf(setting.displayModeItem));
	}
}
