package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.plugin.interfaces.IPrefernceSettingItemPlugin;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * Plugin setting dialog (9): the chosen row (or, for the multi-select type 3, the bit mask of the
 * checked rows, bit 0 = row 0) is stored as the plugin's index.
 */
class PluginDialogListener extends ADialogListener {
	private NaviSetting setting = null;
	private IPrefernceSettingItemPlugin plugin = null;

	PluginDialogListener(NaviSetting setting, IPrefernceSettingItemPlugin plugin) {
		this.setting = setting;
		this.plugin = plugin;
	}

	@Override
	public void onListViewItemSelected(int position, List<String> selectContent) {
		setting.tempChosenIndex = position;
	}

	@Override
	public void onSureClicked(List<String> selectContent) {
		int value = setting.tempChosenIndex;
		if (selectContent != null && selectContent.size() > 0) {
			try {
				if (plugin.getDialogType() == 3) {
					value = 0;
					for (int i = 0; i < selectContent.size(); i++) {
						value |= 1 << Integer.parseInt(selectContent.get(i));
					}
				} else {
					value = Integer.parseInt(selectContent.get(0));
				}
			} catch (NumberFormatException e) {
			}
		}
		if (value < 0) {
			return;
		}
		plugin.setIndex(value);
		setting.refreshList(-1);
	}
}
