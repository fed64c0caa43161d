package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;

/**
 * Settings entry for the voice search/camera prompts (NaviSettings.safetyInfo, 0 = off, 1 = on); flips in place on tap.
 */
class SearchVoiceMenuItem extends KeyToggleMenuItem {

    SearchVoiceMenuItem(NaviSetting settingActivity, String title) {
        super(settingActivity, title, NaviSettings.safetyInfo);
    }
}
