package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;

/**
 * Settings entry for segment prompts (NaviSettings.speakerMode, 0 = off, 1 = on); flips in place on tap.
 */
class SegmentVoiceMenuItem extends KeyToggleMenuItem {

    SegmentVoiceMenuItem(NaviSetting settingActivity, String title) {
        super(settingActivity, title, NaviSettings.speakerMode);
    }
}
