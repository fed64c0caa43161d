/*
 * A settings entry that holds no value of its own. A click logs a statistics event, opens the city
 * data update screen from the settings activity and turns off title clicks on that activity.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xmgd.citydata.DataUpdate;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

class DataUpdateMenuItem extends GDSystemConfigMenuItem {

    private NaviSetting setting;

    DataUpdateMenuItem(NaviSetting settingActivity, String title) {
        super(title);
        setting = settingActivity;
    }

    @Override
    public String getSecondTitle() {
        return "";
    }

    @Override
    public String[] getTitleArray() {
        return null;
    }

    @Override
    public void onItemClick() {
        ThirdPartyStastics.onEvent("Setting_Map_Data_Manager");
        setting.startActivity(new Intent(setting, DataUpdate.class));
        setting.setTitleClickable(false);
    }

    /**
     * Nothing is stored, so setItemValue ignores its input, getItemValue always returns 0 and the
     * second title is empty.
     */
    @Override
    public void setItemValue(int value) {
    }

    @Override
    public int getItemValue() {
        return 0;
    }
}
