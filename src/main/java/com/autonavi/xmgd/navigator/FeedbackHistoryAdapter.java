/*
 * Groups and children are worked out again on every call from FeedbackHistory.allMap. Group titles
 * are sorted, and then each group's record keys are sorted, so a position points to the same
 * record for as long as the map stays the same. Rows are built new on each call and never reuse
 * convertView. A group's clear button copies the type of the group's first record into
 * history.type before it shows dialog 0.
 */
package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The feedback history as groups (FeedbackHistory.allMap: a group title to its records by
 * position), each group with a clear button that asks (dialog 0) to drop that group's records.
 */
class FeedbackHistoryAdapter extends BaseExpandableListAdapter {
	private Context context;
	private FeedbackHistory history;

	FeedbackHistoryAdapter(Context context, FeedbackHistory history) {
		this.context = context;
		this.history = history;
	}

	/**
	 * A sorted copy of the map's keys: titles {"b","a"} give ["a","b"], so group 0 is "a". The
	 * copy is made and sorted again on every call.
	 */
	private List<String> groupTitles() {
		List<String> titles = new ArrayList<String>(history.allMap.keySet());
		Collections.sort(titles);
		return titles;
	}

	/**
	 * A group's record keys in ascending order: with keys {5, 2, 9}, child 0 is the record under 2
	 * and child 2 is the record under 9.
	 */
	private List<Integer> childKeys(int groupPosition) {
		List<Integer> keys = new ArrayList<Integer>(getGroup(groupPosition).keySet());
		Collections.sort(keys);
		return keys;
	}

	public int getGroupCount() {
		return history.allMap.size();
	}

	public int getChildrenCount(int groupPosition) {
		return getGroup(groupPosition).size();
	}

	public HashMap<Integer, FeedbackItem> getGroup(int groupPosition) {
		return history.allMap.get(groupTitles().get(groupPosition));
	}

	public FeedbackItem getChild(int groupPosition, int childPosition) {
		return getGroup(groupPosition).get(childKeys(groupPosition).get(childPosition));
	}

	/**
	 * Ids are only positions, which change when allMap changes, so hasStableIds returns false.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private int rowHeight() {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				context.getResources().getDisplayMetrics());
	}

	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setMinimumHeight(rowHeight());
		TextView title = new TextView(context);
		title.setText(groupTitles().get(groupPosition));
		row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button clear = new Button(context);
		clear.setText(R.string.feedback_clean);
		// A focusable button inside a list row would keep the row from receiving its clicks.
		clear.setFocusable(false);
		clear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty group has no first record, so no type is set and no dialog opens.
				FeedbackItem first = getGroup(groupPosition).isEmpty() ? null
						: getChild(groupPosition, 0);
				if (first != null) {
					history.type = first.type;
					history.showDialog(0);
				}
			}
		});
		row.addView(clear);
		return row;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		TextView row = new TextView(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setMinHeight(rowHeight());
		row.setPadding(32, 0, 16, 0);
		row.setText(getChild(groupPosition, childPosition).getTitle(context));
		return row;
	}
}
