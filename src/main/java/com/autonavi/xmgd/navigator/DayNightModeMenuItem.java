package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

/**
 * Settings entry for day/night mode (NaviSettings.dayNightMode, rows of R.array.daynight_mode); chosen in dialog 3.
 */
class DayNightModeMenuItem extends GDSystemConfigMenuItem {

    private NaviSetting setting;

    DayNightModeMenuItem(NaviSetting settingActivity, String title) {
        super(title);
        setting = settingActivity;
    }

    @Override
    public String getSecondTitle() {
        String[] tmpStr = getTitleArray();
        int row = getItemValue();
        // A stored value outside the list shows no second line.
        if (row < 0 || row >= tmpStr.length) {
            return "";
        }
        return tmpStr[row];
    }

    @Override
    public String[] getTitleArray() {
        return setting.getResources().getStringArray(R.array.daynight_mode);
    }

    @Override
    public void onItemClick() {
        setting.showDialog(3);
    }

    @Override
    public void setItemValue(int value) {
        NaviSettings.getInstance().setSetting(NaviSettings.dayNightMode, value);
    }

    @Override
    public int getItemValue() {
        int lValue = NaviSettings.getInstance().getSetting(NaviSettings.dayNightMode);
        return lValue;
    }
}
