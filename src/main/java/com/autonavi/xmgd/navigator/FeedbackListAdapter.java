package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.autonavi.xmgd.view.GDMenuItem;

/**
 * The rows of the feedback menu: one per item of Feedback.menuItems, its icon before its title.
 */
class FeedbackListAdapter extends BaseAdapter {
	private Context context;
	private Feedback feedback;

	FeedbackListAdapter(Context context, Feedback feedback) {
		this.context = context;
		this.feedback = feedback;
	}

	public int getCount() {
		return feedback.menuItems.size();
	}

	public Object getItem(int position) {
		return feedback.menuItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
					context.getResources().getDisplayMetrics()));
			row.setCompoundDrawablePadding(16);
			row.setPadding(16, 0, 16, 0);
		}
		GDMenuItem item = feedback.menuItems.get(position);
		row.setText(item.getTitle());
		row.setCompoundDrawablesWithIntrinsicBounds(item.getDrawable(), null, null, null);
		return row;
	}
}
