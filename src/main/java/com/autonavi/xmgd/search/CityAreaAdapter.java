package com.autonavi.xmgd.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GAdarea;

/**
 * The city list of a city select screen: the shown provinces as groups, their cities (pSubAdarea)
 * as children. The screen's fields are reached through the methods below, which CityAreaWatcher
 * and CityAreaScrollListener use too.
 */
public abstract class CityAreaAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;

	protected CityAreaAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	/** All provinces with all their cities. */
	protected abstract GAdarea[] allAreas();

	/** The provinces shown. */
	protected abstract GAdarea[] shownAreas();

	protected abstract void setShownAreas(GAdarea[] areas);

	protected abstract ExpandableListView list();

	protected abstract String searchText();

	protected abstract void setSearchText(String text);

	/** Keeps the province to show first next time. */
	protected abstract void setLastGroup(int group);

	/** A row's text gets the screen's look. */
	protected void styleText(TextView text) {
	}

	private GAdarea[] subAreas(int groupPosition) {
		GAdarea[] sub = shownAreas()[groupPosition].pSubAdarea;
		return sub != null ? sub : new GAdarea[0];
	}

	@Override
	public int getGroupCount() {
		return shownAreas() == null ? 0 : shownAreas().length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return subAreas(groupPosition).length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return shownAreas()[groupPosition];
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
		text.setText(shownAreas()[groupPosition].szAdminName);
		styleText(text);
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
		styleText(text);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
