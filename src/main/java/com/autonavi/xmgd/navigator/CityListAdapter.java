package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GAdarea;
import com.autonavi.xmgd.skin.SkinManager;

/**
 * Provinces of CitySelect.allAreas as groups, their cities (pSubAdarea) as children, in the
 * skin's text colour of the screen (the list stands on the skin's list colour).
 */
class CityListAdapter extends BaseExpandableListAdapter {

	private CitySelect activity;
	private LayoutInflater inflater;

	CityListAdapter(CitySelect activity, Context context) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	private GAdarea[] subAreas(int groupPosition) {
		GAdarea[] sub = activity.allAreas[groupPosition].pSubAdarea;
		return sub != null ? sub : new GAdarea[0];
	}

	@Override
	public int getGroupCount() {
		return activity.allAreas == null ? 0 : activity.allAreas.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return subAreas(groupPosition).length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return activity.allAreas[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return subAreas(groupPosition)[childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(android.R.id.text1);
		text.setText(activity.allAreas[groupPosition].szAdminName);
		text.setTextColor(SkinManager.getInstance().getColorStateList("edittext_text"));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(android.R.id.text1);
		text.setText(subAreas(groupPosition)[childPosition].szAdminName);
		text.setTextColor(SkinManager.getInstance().getColorStateList("edittext_text"));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
