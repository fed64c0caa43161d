package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.view.GDMenuItem;

/**
 * The feedback menu's "call" item: asks first (dialog 0, answered by
 * FeedbackConfirmDialogListener).
 */
class FeedbackCallItem extends GDMenuItem {
	private Feedback feedback;

	FeedbackCallItem(Feedback feedback, String title) {
		super(title);
		this.feedback = feedback;
	}

	@Override
	public void onItemClick() {
		feedback.showDialog(0);
	}
}
