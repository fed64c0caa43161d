package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;

/**
 * Settings entry for keeping the screen on (stored in NaviSettings.mapTheme, the key dialog 8 shows and stores it under; rows of R.array.open_close_select).
 */
class BacklightMenuItem extends KeyValueMenuItem {

    BacklightMenuItem(NaviSetting settingActivity, String title) {
        super(settingActivity, title, NaviSettings.mapTheme, R.array.open_close_select, 8);
    }
}
