package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

import java.util.ArrayList;

/**
 * A settings row tapped: the item of that group and row does its own work (toggle in place or open
 * its choice dialog).
 */
class ChildItemClickListener implements ExpandableListView.OnChildClickListener {
	private NaviSetting setting = null;

	ChildItemClickListener(NaviSetting setting) {
		this.setting = setting;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		if (groupPosition < 0 || groupPosition >= setting.groups.size()) {
			return false;
		}
		ArrayList<GDSystemConfigMenuItem> items = setting.groups.get(groupPosition);
		if (childPosition < 0 || childPosition >= items.size()) {
			return false;
		}
		items.get(childPosition).onItemClick();
		return true;
	}
}
