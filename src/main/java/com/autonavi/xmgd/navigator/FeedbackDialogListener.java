package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.http.HttpRequestManager;
import com.autonavi.xmgd.utility.ADialogListener;

/**
 * The cancel button of the form's progress dialog: stops the pending submit; its reply, if any,
 * no longer matches.
 */
class FeedbackDialogListener extends ADialogListener {
	private GeneralFeedback feedback;

	FeedbackDialogListener(GeneralFeedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public void onMidBtnClicked() {
		if (feedback.upRequestId != -1985) {
			HttpRequestManager.getInstance().cancelRequest(feedback.upRequestId);
			feedback.upRequestId = -1985;
		}
	}
}
