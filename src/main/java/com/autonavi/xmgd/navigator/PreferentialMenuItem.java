package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;

/**
 * Settings entry for showing preferential info (NaviSettings.reservedSetting, 0 = off, 1 = on); flips in place on tap.
 */
class PreferentialMenuItem extends KeyToggleMenuItem {

    PreferentialMenuItem(NaviSetting settingActivity, String title) {
        super(settingActivity, title, NaviSettings.reservedSetting);
    }
}
