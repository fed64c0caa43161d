package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

/**
 * Settings entry for the font size (NaviSettings.fontSize, rows of R.array.font_size); chosen in dialog 1.
 */
class FontSizeMenuItem extends GDSystemConfigMenuItem {

    private NaviSetting setting;

    FontSizeMenuItem(NaviSetting settingActivity, String title) {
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
        return setting.getResources().getStringArray(R.array.font_size);
    }

    @Override
    public void onItemClick() {
        setting.showDialog(1);
    }

    @Override
    public void setItemValue(int value) {
        NaviSettings.getInstance().setSetting(NaviSettings.fontSize, value);
    }

    @Override
    public int getItemValue() {
        int lValue = NaviSettings.getInstance().getSetting(NaviSettings.fontSize);
        return lValue;
    }
}
