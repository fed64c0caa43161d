package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;

/**
 * Settings entry for the welcome message (NaviSettings.compass, as counted as the welcome setting in ThirdPartyStastics); flips in place on tap.
 */
class SystemHelloMenuItem extends KeyToggleMenuItem {

    SystemHelloMenuItem(NaviSetting settingActivity, String title) {
        super(settingActivity, title, NaviSettings.compass);
    }
}
