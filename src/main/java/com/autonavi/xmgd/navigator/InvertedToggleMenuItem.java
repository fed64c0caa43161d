/*
 * Settings entry for highlightRoad whose value is shown inverted. The second title uses entry 0 of
 * the name array for a stored 0 and entry 1 for a stored 1. getItemValue and setItemValue swap 0
 * and 1, so dialog 13, opened on click, sees 1 where the setting holds 0.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

class InvertedToggleMenuItem extends GDSystemConfigMenuItem {

    private NaviSetting setting;

    InvertedToggleMenuItem(NaviSetting settingActivity, String title) {
        super(title);
        setting = settingActivity;
    }

    @Override
    public String getSecondTitle() {
        int lValue = NaviSettings.getInstance().getSetting(
                        NaviSettings.highlightRoad);
        String[] tmpStr = setting.getResources().getStringArray(
                        R.array.setting_inverted_road_name_array);
        String title = "";

        // Stored values other than 0 or 1 leave the second title empty.
        if (lValue == 0) {
            title = tmpStr[0];
        } else if (lValue == 1) {
            title = tmpStr[1];
        }

        return title;
    }

    @Override
    public String[] getTitleArray() {
        return null;
    }

    @Override
    public void onItemClick() {
        setting.showDialog(13);
    }

    @Override
    public void setItemValue(int value) {
        // Example: choosing 0 stores 1; any other value, not only 1, stores 0.
        int lValue = (value == 0) ? 1 : 0;
        NaviSettings.getInstance().setSetting(NaviSettings.highlightRoad,
                        lValue);
    }

    @Override
    public int getItemValue() {
        int lValue = NaviSettings.getInstance().getSetting(
                        NaviSettings.highlightRoad);
        return lValue == 0 ? 1 : 0;
    }

}
