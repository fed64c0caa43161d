package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

/**
 * Settings entry for the voice prompt frequency (NaviSettings.promptOption: 0 segment prompts, any other value the second row of R.array.prompt_option); chosen in dialog 5.
 */
class VoiceFrequencyMenuItem extends GDSystemConfigMenuItem {

    private NaviSetting setting;

    VoiceFrequencyMenuItem(NaviSetting settingActivity, String title) {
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
        return setting.getResources().getStringArray(R.array.prompt_option);
    }

    @Override
    public void onItemClick() {
        setting.showDialog(5);
    }

    @Override
    public void setItemValue(int value) {
        NaviSettings.getInstance().setSetting(NaviSettings.promptOption, value);
    }

    @Override
    public int getItemValue() {
        int lValue = NaviSettings.getInstance().getSetting(NaviSettings.promptOption);
        return lValue == 0 ? 0 : 1;
    }
}
