package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The keywords of a search history, newest first, one a row; with the search page, in its skin's
 * text colour.
 */
class HistoryListAdapter extends BaseAdapter {

	private SearchActivity activity;
	private LayoutInflater inflater;
	private List<String> items;

	HistoryListAdapter(SearchActivity activity, Context context, List<String> items) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		setItems(items);
	}

	void setItems(List<String> items) {
		this.items = items == null ? new ArrayList<String>() : items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(android.R.id.text1);
		text.setText(items.get(position));
		if (activity != null) {
			text.setTextColor(activity.skinManager.getColorStateList("edittext_text"));
		}
		return convertView;
	}
}
