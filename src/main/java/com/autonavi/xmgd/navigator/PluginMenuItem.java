package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.plugin.interfaces.IPrefernceSettingItemPlugin;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

import java.util.Locale;

/**
 * Settings entry of a setting plugin: shows the plugin's second title for its stored index; a tap
 * opens the plugin dialog (9) for this item's plugin (its tag is the index into pluginSettings).
 */
class PluginMenuItem extends GDSystemConfigMenuItem {

    private NaviSetting setting;
    private IPrefernceSettingItemPlugin plugin;

    PluginMenuItem(NaviSetting settingActivity, String title, IPrefernceSettingItemPlugin plugin) {
        super(title);
        setting = settingActivity;
        this.plugin = plugin;
    }

    @Override
    public String getSecondTitle() {
        // dayNightMode 1 is the night mode.
        boolean isDayMode = NaviSettings.getInstance().getSetting(NaviSettings.dayNightMode) != 1;
        return plugin.getSecondTitle(isDayMode, plugin.getIndex(), Locale.getDefault());
    }

    @Override
    public String[] getTitleArray() {
        return plugin.getItemValuesArray(Locale.getDefault());
    }

    @Override
    public void onItemClick() {
        setting.pluginIndex = (Integer) getTag();
        // The dialog is built for one plugin, so it is made anew for each tap.
        setting.removeDialog(9);
        setting.showDialog(9);
    }

    @Override
    public void setItemValue(int value) {
        plugin.setIndex(value);
    }

    @Override
    public int getItemValue() {
        return plugin.getIndex();
    }
}
