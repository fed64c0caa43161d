package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * A tap on a record of the feedback history opens its detail, which the server gives by the
 * record's id, type and data type.
 */
class FeedbackChildClickListener implements ExpandableListView.OnChildClickListener {
	private FeedbackHistory history;

	FeedbackChildClickListener(FeedbackHistory history) {
		this.history = history;
	}

	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		FeedbackItem item = history.adapter.getChild(groupPosition, childPosition);
		Intent intent = new Intent(history, FeedbackDetail.class);
		intent.putExtra("id", item.id);
		intent.putExtra("type", item.type);
		intent.putExtra("datatype", item.datatype);
		history.startActivity(intent);
		return true;
	}
}
