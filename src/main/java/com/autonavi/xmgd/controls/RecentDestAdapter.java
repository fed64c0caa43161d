/*
 * Backs an expandable list with two fixed groups: position 0 holds the recent destinations and
 * position 1 the common places, both supplied by setData. A group's position is also its id and
 * its group object. Every child is cast to PoiInfo and shown by name, so the entries of both lists
 * must be PoiInfo instances for a row to bind.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.poi.FavoriteAddress;
import com.autonavi.xmgd.poi.PlaceItem;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

/**
 * The places offered when a home, company or route point is set: group 0 holds the recent
 * destinations (history), group 1 the saved common places. A child is one place, shown by name.
 */
public class RecentDestAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private Context context;
	private ArrayList<PlaceItem> destList;
	private ArrayList<FavoriteAddress> favorites;

	public RecentDestAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Null lists count as empty.
	 */
	public void setData(ArrayList<PlaceItem> destList, ArrayList<FavoriteAddress> favorites) {
		// The lists are kept as given rather than copied, so changes made to them later show after
		// the next notifyDataSetChanged.
		this.destList = destList;
		this.favorites = favorites;
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Any position other than 0 reads the favourites; a null list is never reached here,
		// because getChildrenCount reports 0 for it and no child is requested.
		if (groupPosition == 0) {
			return destList.get(childPosition);
		}
		return favorites.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		PoiInfo poi = (PoiInfo) getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(poi.szName);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (groupPosition == 0) {
			return destList == null ? 0 : destList.size();
		}
		return favorites == null ? 0 : favorites.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		// Both groups are always shown, even when empty, so each header stays visible with a count
		// of 0.
		return 2;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		// The header is the group's title followed by its child count; for example, a history of 3
		// places reads as the history title with " (3)" appended.
		int titleId = groupPosition == 0 ? R.string.strHistory : R.string.favorite_common;
		((TextView) convertView.findViewById(android.R.id.text1)).setText(Tool.getString(context, titleId)
				+ " (" + getChildrenCount(groupPosition) + ")");
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
