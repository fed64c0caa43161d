package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;

/**
 * Settings entry for the voice (NaviSettings.ttsVoice, -1 = off; row = value + 1 in R.array.tts_voice_option); chosen in dialog 6.
 */
class VoiceModeMenuItem extends KeyValueMenuItem {

    VoiceModeMenuItem(NaviSetting settingActivity, String title) {
        super(settingActivity, title, NaviSettings.ttsVoice, R.array.tts_voice_option, 6);
    }

    @Override
    public void setItemValue(int value) {
        super.setItemValue(value - 1);
    }

    @Override
    public int getItemValue() {
        return super.getItemValue() + 1;
    }
}
