/*
 * Shows a short fixed Chinese toast through the application context when clicked; nothing else
 * happens.
 */
package com.autonavi.xmgd.controls;

import android.view.View;
import android.widget.Toast;

class FeedbackClickListener implements View.OnClickListener {

	private GDMapActivity activity;

	FeedbackClickListener(GDMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(activity.getApplicationContext(), "点击反馈按钮 ！", Toast.LENGTH_SHORT).show();
	}

}
