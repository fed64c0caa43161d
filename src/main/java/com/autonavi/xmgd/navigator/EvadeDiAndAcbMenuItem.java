package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;

/**
 * Settings entry for avoiding congestion and accident roads (NaviSettings.autoHighway, 0 = off, 1 = on); flips in place on tap.
 */
class EvadeDiAndAcbMenuItem extends KeyToggleMenuItem {

    EvadeDiAndAcbMenuItem(NaviSetting settingActivity, String title) {
        super(settingActivity, title, NaviSettings.autoHighway);
    }
}
