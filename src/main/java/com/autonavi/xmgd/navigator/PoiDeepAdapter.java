/*
 * Shows each PoiDeep entry as a two-line system row: the title on top, and below it the content,
 * origin and time joined by line breaks with empty parts skipped.
 */
package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.xmgd.controls.ItemListAdapter;
import com.autonavi.xmgd.poi.PoiDeep;

/**
 * The detail entries of a point on PoiDeepInfo: the title, then the text with its source and
 * time.
 */
class PoiDeepAdapter extends ItemListAdapter<PoiDeep> {

	PoiDeepAdapter(PoiDeepInfo activity, Context context) {
		super(context, null);
	}

	/**
	 * Null or empty parts are dropped, and a newline goes only between kept parts. For example,
	 * content "A", origin null and time "B" give "A\nB".
	 */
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
		convertView = row(android.R.layout.simple_list_item_2, convertView, parent);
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
