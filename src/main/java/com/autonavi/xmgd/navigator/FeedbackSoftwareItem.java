package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xmgd.controls.ActivityStack;
import com.autonavi.xmgd.view.GDMenuItem;

/**
 * The feedback menu's "software" item: opens the feedback form for a software problem; the form's
 * back returns to the menu through ActivityStack.
 */
class FeedbackSoftwareItem extends GDMenuItem {
	private Feedback feedback;

	FeedbackSoftwareItem(Feedback feedback, String title) {
		super(title);
		this.feedback = feedback;
	}

	@Override
	public void onItemClick() {
		ActivityStack.getInstance().push(Feedback.class.getName());
		Intent intent = new Intent(feedback, GeneralFeedback.class);
		intent.putExtra("feedback_type", 1);
		feedback.startActivity(intent);
		feedback.finish();
	}
}
