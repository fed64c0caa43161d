package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

/**
 * Settings entry for detouring (NaviSettings.routeMode, 0 = off, n = row n - 1 of
 * R.array.route_around_method_select). A tap turns it off when on; when off it opens the method
 * dialog (15), whose pick turns it on.
 */
class RouteAroundMenuItem extends GDSystemConfigMenuItem {

    private NaviSetting setting;

    RouteAroundMenuItem(NaviSetting settingActivity, String title) {
        super(title);
        setting = settingActivity;
    }

    @Override
    public String getSecondTitle() {
        int lValue = getItemValue();
        String[] tmpStr = getTitleArray();
        if (lValue < 1 || lValue > tmpStr.length) {
            return setting.getResources().getStringArray(R.array.setting_compass_array)[0];
        }
        return tmpStr[lValue - 1];
    }

    @Override
    public String[] getTitleArray() {
        return setting.getResources().getStringArray(R.array.route_around_method_select);
    }

    @Override
    public void onItemClick() {
        if (getItemValue() != 0) {
            setItemValue(0);
            setting.refreshList(setting.allItems.indexOf(this));
        } else {
            setting.showDialog(15);
        }
    }

    @Override
    public void setItemValue(int value) {
        NaviSettings.getInstance().setSetting(NaviSettings.routeMode, value);
    }

    @Override
    public int getItemValue() {
        return NaviSettings.getInstance().getSetting(NaviSettings.routeMode);
    }
}
