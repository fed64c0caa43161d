package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * Voice dialog (6): list row r (R.array.tts_voice_option) is stored as NaviSettings.ttsVoice r - 1 (row 0 = no voice, -1), the inverse of how the dialog shows it.
 */
class VoiceModeDialogListener extends ADialogListener {
	private NaviSetting setting = null;

	VoiceModeDialogListener(NaviSetting setting) {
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
		NaviSettings.getInstance().setSetting(NaviSettings.ttsVoice, row - 1);
		setting.refreshList(setting.allItems.indexOf(setting.speechItem));
	}
}
