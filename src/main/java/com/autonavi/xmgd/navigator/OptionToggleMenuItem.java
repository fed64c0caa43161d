/*
 * Settings entry that flips NaviSettings.reservedSetting between 0 and 1. Its second title uses
 * the compass name array: entry 1 for a stored 1 and entry 0 for anything else. A click inverts
 * the stored value and asks the settings activity to refresh this entry's row, found by its
 * position in allItems. setItemValue stores its argument unchanged.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

class OptionToggleMenuItem extends GDSystemConfigMenuItem {

    private NaviSetting setting;

    OptionToggleMenuItem(NaviSetting settingActivity, String title) {
        super(title);
        setting = settingActivity;
    }

    private void setOptionValue(int optionValue) {
        NaviSettings.getInstance().setSetting(NaviSettings.reservedSetting,
                optionValue);
    }

    @Override
    public String getSecondTitle() {
        int lValue = NaviSettings.getInstance().getSetting(
                NaviSettings.reservedSetting);
        String[] tmpStr = setting.getResources().getStringArray(
                R.array.setting_compass_array);

        String title;
        if (lValue == 1) {
            title = tmpStr[1];
        } else {
            title = tmpStr[0];
        }

        return title;
    }

    @Override
    public String[] getTitleArray() {
        return null;
    }

    @Override
    public void onItemClick() {
        int lValue = NaviSettings.getInstance().getSetting(
                NaviSettings.reservedSetting);

        // Example: a stored 0 becomes 1, and any nonzero value, not only 1, becomes 0.
        setOptionValue(lValue == 0 ? 1 : 0);
        setting.refreshList(setting.allItems.indexOf(this));
    }

    @Override
    public void setItemValue(int value) {
        setOptionValue(value);
    }

    @Override
    public int getItemValue() {
        return NaviSettings.getInstance().getSetting(NaviSettings.reservedSetting);

    }

}
