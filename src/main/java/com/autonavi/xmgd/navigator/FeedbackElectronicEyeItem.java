package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xmgd.controls.ActivityStack;
import com.autonavi.xmgd.view.GDMenuItem;

/**
 * The feedback menu's "electronic eye" item: opens the feedback form for a data problem of the
 * electronic eyes; the form's back returns to the menu through ActivityStack.
 */
class FeedbackElectronicEyeItem extends GDMenuItem {
	private Feedback feedback;

	FeedbackElectronicEyeItem(Feedback feedback, String title) {
		super(title);
		this.feedback = feedback;
	}

	@Override
	public void onItemClick() {
		ActivityStack.getInstance().push(Feedback.class.getName());
		Intent intent = new Intent(feedback, GeneralFeedback.class);
		intent.putExtra("feedback_type", 2);
		feedback.startActivity(intent);
		feedback.finish();
	}
}
