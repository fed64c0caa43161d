package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Group headers of the settings list: all groups are opened when the screen is built and a tap on a
 * header is consumed, so a group never closes.
 */
class GroupItemClickListener implements ExpandableListView.OnGroupClickListener {
	private NaviSetting setting = null;

	GroupItemClickListener(NaviSetting setting) {
		this.setting = setting;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return !setting.isFinishing();
	}
}
