package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.net.Uri;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * The call item's question: yes opens the dialer with the service line (the number the account
 * screens call); no only closes the dialog.
 */
class FeedbackConfirmDialogListener extends ADialogListener {
	private Feedback feedback;

	FeedbackConfirmDialogListener(Feedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public void onSureClicked(List<String> selectContent) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		feedback.startActivity(intent);
	}
}
