/*
 * Stores and shows a 0/1 setting under one NaviSettings key; nothing is kept in the item, so every
 * read and write goes to NaviSettings. A tap inverts the stored value, then asks NaviSetting to
 * redraw this item's row, found by its position in allItems.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

/**
 * Settings entry for an on/off setting (key, 0 = off, 1 = on); flips in place on tap.
 */
class KeyToggleMenuItem extends GDSystemConfigMenuItem {

    private NaviSetting setting;
    private final int key;

    KeyToggleMenuItem(NaviSetting settingActivity, String title, int key) {
        super(title);
        setting = settingActivity;
        this.key = key;
    }

    @Override
    public String getSecondTitle() {
        String[] tmpStr = setting.getResources().getStringArray(
                R.array.setting_compass_array);
        // Any stored value other than 1 shows the first label.
        if (getItemValue() == 1) {
            return tmpStr[1];
        }
        return tmpStr[0];
    }

    @Override
    public String[] getTitleArray() {
        return null;
    }

    @Override
    public void onItemClick() {
        // Any value other than 0 becomes 0, so 0 gives 1, 1 gives 0, and 2 gives 0.
        setItemValue(getItemValue() == 0 ? 1 : 0);
        setting.refreshList(setting.allItems.indexOf(this));
    }

    @Override
    public void setItemValue(int value) {
        NaviSettings.getInstance().setSetting(key, value);
    }

    @Override
    public int getItemValue() {
        return NaviSettings.getInstance().getSetting(key);
    }
}
