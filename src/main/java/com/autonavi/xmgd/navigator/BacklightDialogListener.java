package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * Keep-screen-on dialog (8): the chosen row of R.array.open_close_select is stored in NaviSettings.mapTheme, the key the dialog shows it from.
 */
class BacklightDialogListener extends ADialogListener {
	private NaviSetting setting = null;

	BacklightDialogListener(NaviSetting setting) {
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
		NaviSettings.getInstance().setSetting(NaviSettings.mapTheme, row);
		setting.refreshList(-1);
	}
}
