/*
 * Replaces the title shown by the callback's activity. It casts mActivity to IWebViewInterface and
 * does nothing when that activity has no title view.
 */
package com.autonavi.xmgd.plugin;

import android.widget.TextView;

class SetTitleRunnable implements Runnable {
	final JSBaseCallBack callback;
	private final String title;
	
	SetTitleRunnable(JSBaseCallBack call, String t) {
		callback = call;
		title = t;
	}

	@Override
	public void run() {
		TextView titleView = ((IWebViewInterface) callback.mActivity)
				.getTitleTextView();
		if (titleView != null) {
			titleView.setText(title);
		}
	}

}
