package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

/**
 * Settings entry for the driving side (NaviSettings.mapScale, 0 = right-hand, 1 = left-hand). A tap
 * asks to switch to the other side: dialog 0 (to right-hand) or dialog 16 (to left-hand).
 */
class NaviModeMenuItem extends GDSystemConfigMenuItem {

    private NaviSetting setting;

    NaviModeMenuItem(NaviSetting settingActivity, String title) {
        super(title);
        setting = settingActivity;
    }

    @Override
    public String getSecondTitle() {
        String[] tmpStr = getTitleArray();
        // Any value other than 1 shows the right-hand label.
        if (getItemValue() == 1) {
            return tmpStr[1];
        }
        return tmpStr[0];
    }

    @Override
    public String[] getTitleArray() {
        return new String[] {
                setting.getResources().getString(R.string.navi_mode_right_hand),
                setting.getResources().getString(R.string.navi_mode_left_hand) };
    }

    @Override
    public void onItemClick() {
        if (getItemValue() == 1) {
            setting.showDialog(0);
        } else {
            setting.showDialog(16);
        }
    }

    @Override
    public void setItemValue(int value) {
        NaviSettings.getInstance().setSetting(NaviSettings.mapScale, value);
    }

    @Override
    public int getItemValue() {
        return NaviSettings.getInstance().getSetting(NaviSettings.mapScale);
    }
}
