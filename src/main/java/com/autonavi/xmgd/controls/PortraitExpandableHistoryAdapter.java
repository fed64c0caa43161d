package com.autonavi.xmgd.controls;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.xmgd.data.SavedPlace;

/**
 * The planner's list of places in portrait, where a row has room for two lines: the place's name
 * over its address.
 */
public class PortraitExpandableHistoryAdapter extends ExpandableHistoryAdapter {

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		SavedPlace place = (SavedPlace) getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(place.szName);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(place.szAddr);
		return convertView;
	}
}
