/*
 * Rows of the feedback menu. Each row is a TextView showing one item's title with its drawable on
 * the left, and rows are recycled through convertView.
 */
package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.xmgd.controls.ItemListAdapter;
import com.autonavi.xmgd.view.GDMenuItem;

/**
 * The rows of the feedback menu: one per item of Feedback.menuItems, its icon before its title.
 */
class FeedbackListAdapter extends ItemListAdapter<GDMenuItem> {

	FeedbackListAdapter(Context context, Feedback feedback) {
		super(context, feedback.menuItems);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) convertView;
		// Only a newly created row gets the fixed look (56dp minimum height and padding). A
		// recycled row keeps that look and only gets new text and a new icon.
		if (row == null) {
			row = new TextView(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
					context.getResources().getDisplayMetrics()));
			row.setCompoundDrawablePadding(16);
			row.setPadding(16, 0, 16, 0);
		}
		GDMenuItem item = items.get(position);
		row.setText(item.getTitle());
		// Setting the icon on every call means a null drawable clears the old icon left on a
		// recycled row.
		row.setCompoundDrawablesWithIntrinsicBounds(item.getDrawable(), null, null, null);
		return row;
	}
}
