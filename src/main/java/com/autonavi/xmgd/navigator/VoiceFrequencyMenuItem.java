package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;

/**
 * Settings entry for the voice prompt frequency (NaviSettings.promptOption: 0 segment prompts, any other value the second row of R.array.prompt_option); chosen in dialog 5.
 */
class VoiceFrequencyMenuItem extends KeyValueMenuItem {

    VoiceFrequencyMenuItem(NaviSetting settingActivity, String title) {
        super(settingActivity, title, NaviSettings.promptOption, R.array.prompt_option, 5);
    }

    @Override
    public int getItemValue() {
        return super.getItemValue() == 0 ? 0 : 1;
    }
}
