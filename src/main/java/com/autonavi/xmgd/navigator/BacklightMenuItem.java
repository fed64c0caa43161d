package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

/**
 * Settings entry for keeping the screen on (stored in NaviSettings.mapTheme, the key dialog 8 shows and stores it under; rows of R.array.open_close_select).
 */
class BacklightMenuItem extends GDSystemConfigMenuItem {

    private NaviSetting setting;

    BacklightMenuItem(NaviSetting settingActivity, String title) {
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
        return setting.getResources().getStringArray(R.array.open_close_select);
    }

    @Override
    public void onItemClick() {
        setting.showDialog(8);
    }

    @Override
    public void setItemValue(int value) {
        NaviSettings.getInstance().setSetting(NaviSettings.mapTheme, value);
    }

    @Override
    public int getItemValue() {
        int lValue = NaviSettings.getInstance().getSetting(NaviSettings.mapTheme);
        return lValue;
    }
}
