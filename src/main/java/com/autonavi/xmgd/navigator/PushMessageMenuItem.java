package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;

/**
 * Settings entry for push messages (NaviSettings.poiHtm, read by ThirdPartyPush.isPushEnable); flips in place on tap.
 */
class PushMessageMenuItem extends KeyToggleMenuItem {

    PushMessageMenuItem(NaviSetting settingActivity, String title) {
        super(settingActivity, title, NaviSettings.poiHtm);
    }
}
