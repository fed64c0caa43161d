package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;

/**
 * Settings entry for showing traffic info (NaviSettings.tmcShowOption, 0 = off, 1 = on); flips in place on tap.
 */
class ShowTmcMenuItem extends KeyToggleMenuItem {

    ShowTmcMenuItem(NaviSetting settingActivity, String title) {
        super(settingActivity, title, NaviSettings.tmcShowOption);
    }
}
