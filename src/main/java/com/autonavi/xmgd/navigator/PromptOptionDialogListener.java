package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;

/**
 * Voice prompt frequency dialog (5): row 0 (segment prompts) stores 0, row 1 stores 1, as NaviSettings.promptOption.
 */
class PromptOptionDialogListener extends SettingDialogListener {
	PromptOptionDialogListener(NaviSetting setting) {
		super(setting, NaviSettings.promptOption, 0, setting.voiceFrequencyItem);
	}
}
