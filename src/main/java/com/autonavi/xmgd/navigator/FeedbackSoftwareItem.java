package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xmgd.controls.ActivityStack;
import com.autonavi.xmgd.view.GDMenuItem;

/**
 * The feedback menu's "software" item: opens the feedback form for a software problem (or, for a
 * subclass, of the given feedback type); the form's back returns to the menu through
 * ActivityStack.
 */
class FeedbackSoftwareItem extends GDMenuItem {
	private Feedback feedback;
	private int type;

	FeedbackSoftwareItem(Feedback feedback, String title) {
		this(feedback, title, 1);
	}

	FeedbackSoftwareItem(Feedback feedback, String title, int type) {
		super(title);
		this.feedback = feedback;
		this.type = type;
	}

	@Override
	public void onItemClick() {
		ActivityStack.getInstance().push(Feedback.class.getName());
		Intent intent = new Intent(feedback, GeneralFeedback.class);
		intent.putExtra("feedback_type", type);
		feedback.startActivity(intent);
		feedback.finish();
	}
}
