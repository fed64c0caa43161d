/*
 * Feeds the settings screen's expandable list straight from the NaviSetting it is given. Each
 * count, group and child is read from setting.groups, and each header from setting.groupNames, at
 * the moment the list asks, so the adapter keeps no copy. The constructor first writes default
 * header names into that shared array. Item rows take their icon from the menu item's drawable or,
 * failing that, from a drawable resource looked up by the item's drawable name.
 */
package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

import java.util.ArrayList;

/**
 * The grouped list of the settings screen: one group per NaviSetting.groups list (basic, voice, map,
 * advanced; headers from NaviSetting.groupNames), one row per menu item with its icon, title and its
 * current value as the second line.
 */
class NaviSettingAdapter extends BaseExpandableListAdapter {
	/**
	 * Indexed like groupNames, so only the first four groups can receive a default header.
	 */
	private static final int[] GROUP_TITLES = { R.string.navi_setting_group_basic,
			R.string.navi_setting_group_voice, R.string.navi_setting_group_map,
			R.string.navi_setting_group_advanced };

	private Context context;
	private NaviSetting setting;
	private LayoutInflater inflater;

	NaviSettingAdapter(Context context, NaviSetting setting) {
		this.context = context;
		this.setting = setting;
		this.inflater = LayoutInflater.from(context);
		// The loop stops at the shorter of the two arrays and fills only null entries. Names
		// already set are kept, and the defaults are written into the setting's own array.
		for (int i = 0; i < setting.groupNames.length && i < GROUP_TITLES.length; i++) {
			if (setting.groupNames[i] == null) {
				setting.groupNames[i] = context.getString(GROUP_TITLES[i]);
			}
		}
	}

	@Override
	public int getGroupCount() {
		return setting.groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return setting.groups.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return setting.groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return setting.groups.get(groupPosition).get(childPosition);
	}

	/**
	 * Ids are plain positions. With hasStableIds false, the list does not treat them as lasting
	 * across data changes.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Only the child position is used, so the first row of every group has id 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.navi_setting_group, null);
		}
		TextView header = (TextView) convertView.findViewById(R.id.header_text);
		// A group beyond groupNames, or one whose name is still null, gets an empty header.
		String name = groupPosition < setting.groupNames.length ? setting.groupNames[groupPosition] : null;
		header.setText(name == null ? "" : name);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.navi_setting_item, null);
		}
		GDSystemConfigMenuItem item = setting.groups.get(groupPosition).get(childPosition);
		ImageView icon = (ImageView) convertView.findViewById(R.id.item_icon);
		TextView title = (TextView) convertView.findViewById(R.id.item_text);
		TextView second = (TextView) convertView.findViewById(R.id.subtitle);

		// If the item has no drawable, its name is resolved in this package's drawable resources.
		// getIdentifier returns 0 for an unknown name, and the icon then stays null.
		Drawable drawable = item.getDrawable();
		if (drawable == null && item.getDrawableName() != null) {
			int id = context.getResources().getIdentifier(item.getDrawableName(), "drawable",
					context.getPackageName());
			if (id != 0) {
				drawable = context.getResources().getDrawable(id);
			}
		}
		icon.setImageDrawable(drawable);
		// Visibility is set on every call because recycled rows may carry the state of an earlier
		// item.
		icon.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
		title.setText(item.getTitle());
		String value = item.getSecondTitle();
		second.setText(value == null ? "" : value);
		// A null or empty second line is hidden. Otherwise it is made visible again, which a
		// reused row needs.
		second.setVisibility(value == null || value.length() == 0 ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
