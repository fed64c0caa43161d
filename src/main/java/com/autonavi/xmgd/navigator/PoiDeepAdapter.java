package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.autonavi.xmgd.poi.PoiDeep;

import java.util.ArrayList;

/**
 * The detail entries of a point on PoiDeepInfo: the title, then the text with its source and
 * time.
 */
class PoiDeepAdapter extends BaseAdapter {

	private PoiDeepInfo activity;
	private LayoutInflater inflater;
	private ArrayList<PoiDeep> items;

	PoiDeepAdapter(PoiDeepInfo activity, Context context) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	void setData(ArrayList<PoiDeep> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static void append(StringBuilder text, String part) {
		if (part != null && part.length() > 0) {
			if (text.length() > 0) {
				text.append('\n');
			}
			text.append(part);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		PoiDeep deep = items.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(deep.title);
		StringBuilder text = new StringBuilder();
		append(text, deep.content);
		append(text, deep.origin);
		append(text, deep.time);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(text.toString());
		return convertView;
	}
}
