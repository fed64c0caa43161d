package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * Broadcast dialog (11, two check boxes of R.array.set_po_select): the checked entries make the
 * two-bit mask NaviSettings.ecompass (first entry 1, second 2, both 3, none 0). While the dialog is
 * open the unconfirmed mask is kept in NaviSetting.selectItem, which the dialog presets from when it
 * is built again (rotation); leaving the dialog clears it.
 */
class CompassDialogListener extends ADialogListener {
	private NaviSetting setting = null;

	CompassDialogListener(NaviSetting setting) {
		this.setting = setting;
	}

	private static int toMask(List<String> checked) {
		int mask = 0;
		if (checked != null) {
			for (String entry : checked) {
				try {
					int index = Integer.parseInt(entry.trim());
					if (index == 0 || index == 1) {
						mask |= 1 << index;
					}
				} catch (NumberFormatException e) {
				}
			}
		}
		return mask;
	}

	@Override
	public void onListViewItemSelected(int position, List<String> selectContent) {
		setting.selectItem = toMask(selectContent);
	}

	@Override
	public void onSureClicked(List<String> selectContent) {
		NaviSettings.getInstance().setSetting(NaviSettings.ecompass, toMask(selectContent));
		setting.selectItem = -1;
		setting.refreshList(-1);
	}

	@Override
	public void onCancelClicked() {
		setting.selectItem = -1;
	}
}
