/*
 * Settings entry for NaviSettings.ecompass. Its second title is the ecompass name array entry at
 * the stored value, and a click opens dialog 11. Its own value calls do nothing, so getItemValue
 * always returns 0.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

class ValueSelectMenuItem extends GDSystemConfigMenuItem {

    private NaviSetting setting;

    ValueSelectMenuItem(NaviSetting settingActivity, String title) {
        super(title);
        setting = settingActivity;
    }

    @Override
    public String getSecondTitle() {
        String[] tmpStr = setting.getResources().getStringArray(
                R.array.setting_ecompass_array);
        int lValue = NaviSettings.getInstance().getSetting(
                NaviSettings.ecompass);

        // The stored value is used directly as the array index, so it must lie between 0 and the
        // array length minus one.
        return tmpStr[lValue];
    }

    @Override
    public String[] getTitleArray() {
        return null;
    }

    @Override
    public void onItemClick() {
        setting.showDialog(11);
    }

    @Override
    public void setItemValue(int value) {
    }

    @Override
    public int getItemValue() {
        return 0;
    }
}
