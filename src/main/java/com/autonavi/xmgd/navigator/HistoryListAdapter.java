package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.xmgd.controls.ItemListAdapter;

import java.util.List;

/**
 * The keywords of a search history, newest first, one a row; with the search page, in its skin's
 * text colour.
 */
class HistoryListAdapter extends ItemListAdapter<String> {

	private SearchActivity activity;

	HistoryListAdapter(SearchActivity activity, Context context, List<String> items) {
		super(context, items);
		this.activity = activity;
	}

	void setItems(List<String> items) {
		setData(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = row(android.R.layout.simple_list_item_1, convertView, parent);
		TextView text = (TextView) convertView.findViewById(android.R.id.text1);
		text.setText(items.get(position));
		if (activity != null) {
			text.setTextColor(activity.skinManager.getColorStateList("edittext_text"));
		}
		return convertView;
	}
}
