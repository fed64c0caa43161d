package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * Detour method dialog (15, no buttons): the picked row of R.array.route_around_method_select is
 * stored as NaviSettings.routeMode = row + 1 and the dialog closes.
 */
class RouteAroundMethodDialogListener extends ADialogListener {
	private NaviSetting setting = null;

	RouteAroundMethodDialogListener(NaviSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onListViewItemSelected(int position, List<String> selectContent) {
		if (position < 0) {
			return;
		}
		NaviSettings.getInstance().setSetting(NaviSettings.routeMode, position + 1);
		setting.refreshList(-1);
		setting.dismissDialog(15);
	}
}
