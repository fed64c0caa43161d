package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;

/**
 * Settings entry for showing the block diagram (NaviSettings.mapContent, 0 = off, 1 = on); flips in place on tap.
 */
class ShowPolyMenuItem extends KeyToggleMenuItem {

    ShowPolyMenuItem(NaviSetting settingActivity, String title) {
        super(settingActivity, title, NaviSettings.mapContent);
    }
}
