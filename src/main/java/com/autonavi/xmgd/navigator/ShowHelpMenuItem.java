package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;

/**
 * Settings entry for showing help info (NaviSettings.footpointStyle, 0 = off, 1 = on); flips in place on tap.
 */
class ShowHelpMenuItem extends KeyToggleMenuItem {

    ShowHelpMenuItem(NaviSetting settingActivity, String title) {
        super(settingActivity, title, NaviSettings.footpointStyle);
    }
}
