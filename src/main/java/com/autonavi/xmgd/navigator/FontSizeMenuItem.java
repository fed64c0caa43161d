package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;

/**
 * Settings entry for the font size (NaviSettings.fontSize, rows of R.array.font_size); chosen in dialog 1.
 */
class FontSizeMenuItem extends KeyValueMenuItem {

    FontSizeMenuItem(NaviSetting settingActivity, String title) {
        super(settingActivity, title, NaviSettings.fontSize, R.array.font_size, 1);
    }
}
