package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

/**
 * Settings entry for the voice (NaviSettings.ttsVoice, -1 = off; row = value + 1 in R.array.tts_voice_option); chosen in dialog 6.
 */
class VoiceModeMenuItem extends GDSystemConfigMenuItem {

    private NaviSetting setting;

    VoiceModeMenuItem(NaviSetting settingActivity, String title) {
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
        return setting.getResources().getStringArray(R.array.tts_voice_option);
    }

    @Override
    public void onItemClick() {
        setting.showDialog(6);
    }

    @Override
    public void setItemValue(int value) {
        NaviSettings.getInstance().setSetting(NaviSettings.ttsVoice, value - 1);
    }

    @Override
    public int getItemValue() {
        int lValue = NaviSettings.getInstance().getSetting(NaviSettings.ttsVoice);
        return lValue + 1;
    }
}
