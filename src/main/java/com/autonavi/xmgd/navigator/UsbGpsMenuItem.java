package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;

/**
 * Settings entry for USB GPS position output (NaviSettings.gpsLog, 0 = off, 1 = on); flips in place on tap.
 */
class UsbGpsMenuItem extends KeyToggleMenuItem {

    UsbGpsMenuItem(NaviSetting settingActivity, String title) {
        super(settingActivity, title, NaviSettings.gpsLog);
    }
}
