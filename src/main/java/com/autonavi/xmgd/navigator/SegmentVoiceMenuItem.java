package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

/**
 * Settings entry for segment prompts (NaviSettings.speakerMode, 0 = off, 1 = on); flips in place on tap.
 */
class SegmentVoiceMenuItem extends GDSystemConfigMenuItem {

    private NaviSetting setting;

    SegmentVoiceMenuItem(NaviSetting settingActivity, String title) {
        super(title);
        setting = settingActivity;
    }

    @Override
    public String getSecondTitle() {
        String[] tmpStr = setting.getResources().getStringArray(
                R.array.setting_compass_array);
        // Any value other than 1 shows the first label.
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
        // 0 becomes 1, and any other value becomes 0.
        setItemValue(getItemValue() == 0 ? 1 : 0);
        setting.refreshList(setting.allItems.indexOf(this));
    }

    @Override
    public void setItemValue(int value) {
        NaviSettings.getInstance().setSetting(NaviSettings.speakerMode, value);
    }

    @Override
    public int getItemValue() {
        return NaviSettings.getInstance().getSetting(NaviSettings.speakerMode);
    }
}
