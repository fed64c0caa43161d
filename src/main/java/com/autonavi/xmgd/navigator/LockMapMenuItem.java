package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;

/**
 * Settings entry for locking the map (NaviSettings.lanes, 0 = off, 1 = on); flips in place on tap.
 */
class LockMapMenuItem extends KeyToggleMenuItem {

    LockMapMenuItem(NaviSetting settingActivity, String title) {
        super(settingActivity, title, NaviSettings.lanes);
    }
}
