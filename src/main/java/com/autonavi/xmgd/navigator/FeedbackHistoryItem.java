package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xmgd.controls.ActivityStack;
import com.autonavi.xmgd.view.GDMenuItem;

/**
 * The feedback menu's "history" item: opens the list of the feedback sent before; its back returns
 * to the menu through ActivityStack.
 */
class FeedbackHistoryItem extends GDMenuItem {
	private Feedback feedback;

	FeedbackHistoryItem(Feedback feedback, String title) {
		super(title);
		this.feedback = feedback;
	}

	@Override
	public void onItemClick() {
		ActivityStack.getInstance().push(Feedback.class.getName());
		feedback.startActivity(new Intent(feedback, FeedbackHistory.class));
		feedback.finish();
	}
}
