package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

/**
 * Two-state settings entry for NaviSettings.autoZoom that flips in place on tap.
 */
class AutoZoomMenuItem extends GDSystemConfigMenuItem {

    private NaviSetting setting;

    AutoZoomMenuItem(NaviSetting settingActivity, String title) {
        super(title);
        setting = settingActivity;
    }

    private void setToggleValue(int toggleValue) {
        NaviSettings.getInstance().setSetting(NaviSettings.autoZoom,
                toggleValue);
    }

    @Override
    public String getSecondTitle() {
        String[] tmpStr = setting.getResources().getStringArray(
                R.array.setting_compass_array);
        int lValue = NaviSettings.getInstance().getSetting(
                NaviSettings.autoZoom);

        if (Tool.LOG)
            Tool.LOG_D("navi.debug", "value=" + lValue);

        String title;
        // Any value other than 1 shows the first label.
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
                NaviSettings.autoZoom);

        if (Tool.LOG)
            Tool.LOG_D("navi.debug", "lValue=" + lValue);

        // 0 becomes 1, and any other value becomes 0.
        setToggleValue(lValue == 0 ? 1 : 0);
        // Refreshes only this item's row. indexOf returns -1 if the item is not in allItems.
        setting.refreshList(setting.allItems.indexOf(this));
    }

    @Override
    public void setItemValue(int value) {
        setToggleValue(value);
    }

    @Override
    public int getItemValue() {
        return NaviSettings.getInstance().getSetting(NaviSettings.autoZoom);
    }
}
