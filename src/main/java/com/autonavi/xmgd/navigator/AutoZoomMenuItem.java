package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;

/**
 * Two-state settings entry for NaviSettings.autoZoom that flips in place on tap.
 */
class AutoZoomMenuItem extends KeyToggleMenuItem {

    AutoZoomMenuItem(NaviSetting settingActivity, String title) {
        super(settingActivity, title, NaviSettings.autoZoom);
    }
}
