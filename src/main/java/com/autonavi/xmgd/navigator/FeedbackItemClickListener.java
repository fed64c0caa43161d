package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a row of the feedback menu runs that menu item.
 */
class FeedbackItemClickListener implements AdapterView.OnItemClickListener {
	private Feedback feedback;

	FeedbackItemClickListener(Feedback feedback) {
		this.feedback = feedback;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		feedback.menuItems.get(position).onItemClick();
	}
}
