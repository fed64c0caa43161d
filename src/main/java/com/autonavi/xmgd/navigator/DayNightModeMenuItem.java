package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;

/**
 * Settings entry for day/night mode (NaviSettings.dayNightMode, rows of R.array.daynight_mode); chosen in dialog 3.
 */
class DayNightModeMenuItem extends KeyValueMenuItem {

    DayNightModeMenuItem(NaviSetting settingActivity, String title) {
        super(settingActivity, title, NaviSettings.dayNightMode, R.array.daynight_mode, 3);
    }
}
