package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * Voice prompt frequency dialog (5): row 0 (segment prompts) stores 0, row 1 stores 1, as NaviSettings.promptOption.
 */
class PromptOptionDialogListener extends ADialogListener {
	private NaviSetting setting = null;

	PromptOptionDialogListener(NaviSetting setting) {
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
		NaviSettings.getInstance().setSetting(NaviSettings.promptOption, row);
		setting.refreshList(setting.allItems.indexOf(setting.voiceFrequencyItem));
	}
}
