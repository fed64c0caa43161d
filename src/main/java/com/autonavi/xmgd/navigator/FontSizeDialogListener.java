package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * Font size dialog (1): the chosen row of R.array.font_size is stored as NaviSettings.fontSize.
 */
class FontSizeDialogListener extends ADialogListener {
	private NaviSetting setting = null;

	FontSizeDialogListener(NaviSetting setting) {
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
		NaviSettings.getInstance().setSetting(NaviSettings.fontSize, row);
		setting.refreshList(setting.allItems.indexOf(setting.fontItem));
	}
}
