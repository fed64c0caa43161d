package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;

/**
 * Settings entry for showing road info (NaviSettings.passRoute, 0 = off, 1 = on); flips in place on tap.
 */
class ShowRoadAppMenuItem extends KeyToggleMenuItem {

    ShowRoadAppMenuItem(NaviSetting settingActivity, String title) {
        super(settingActivity, title, NaviSettings.passRoute);
    }
}
