package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.utility.ADialogListener;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

import java.util.List;

/**
 * A list dialog of NaviSetting that sets one value: the chosen row plus shift is stored under the
 * setting key, then the list is refreshed at the item's row (-1, the whole list, for no item).
 */
class SettingDialogListener extends ADialogListener {
	private NaviSetting setting = null;
	private int key;
	private int shift;
	private GDSystemConfigMenuItem item;

	SettingDialogListener(NaviSetting setting, int key, int shift, GDSystemConfigMenuItem item) {
		this.setting = setting;
		this.key = key;
		this.shift = shift;
		this.item = item;
	}

	@Override
	public void onListViewItemSelected(int position, List<String> selectContent) {
		setting.tempChosenIndex = position;
	}

	@Override
	public void onSureClicked(List<String> selectContent) {
		int row = setting.tempChosenIndex;
		if (selectContent != null && selectContent.size() > 0) {
			try {
				row = Integer.parseInt(selectContent.get(0));
			} catch (NumberFormatException e) {
			}
		}
		if (row < 0) {
			return;
		}
		NaviSettings.getInstance().setSetting(key, row + shift);
		setting.refreshList(setting.allItems.indexOf(item));
	}
}
