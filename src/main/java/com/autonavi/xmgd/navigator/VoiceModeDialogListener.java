package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;

/**
 * Voice dialog (6): list row r (R.array.tts_voice_option) is stored as NaviSettings.ttsVoice r - 1 (row 0 = no voice, -1), the inverse of how the dialog shows it.
 */
class VoiceModeDialogListener extends SettingDialogListener {
	VoiceModeDialogListener(NaviSetting setting) {
		super(setting, NaviSettings.ttsVoice, -1, setting.speechItem);
	}
}
