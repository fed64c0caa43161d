package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

/**
 * Settings entry whose value (NaviSettings key) is a row of a list (arrayId); chosen in a dialog of
 * the settings screen (dialogId).
 */
class KeyValueMenuItem extends GDSystemConfigMenuItem {

    private NaviSetting setting;
    private final int key;
    private final int arrayId;
    private final int dialogId;

    KeyValueMenuItem(NaviSetting settingActivity, String title, int key, int arrayId, int dialogId) {
        super(title);
        setting = settingActivity;
        this.key = key;
        this.arrayId = arrayId;
        this.dialogId = dialogId;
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
        return setting.getResources().getStringArray(arrayId);
    }

    @Override
    public void onItemClick() {
        setting.showDialog(dialogId);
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
