package com.autonavi.xmgd.navigator;

/**
 * The feedback menu's "electronic eye" item: opens the feedback form for a data problem of the
 * electronic eyes (feedback type 2).
 */
class FeedbackElectronicEyeItem extends FeedbackSoftwareItem {

	FeedbackElectronicEyeItem(Feedback feedback, String title) {
		super(feedback, title, 2);
	}
}
