/*
 * On a click, asks the activity's helper to save a reminder for the activity's adCode and, only
 * when saveRemind returns true, shows a short toast naming that code.
 */
package com.autonavi.xmgd.laboratory;

import android.view.View;
import android.widget.Toast;

import com.autonavi.xmgd.R;

/**
 * 保存按钮：为界面的城市开启自动提醒，并提示结果。
 */
class AutoRemindClickListener implements View.OnClickListener {

	private final AutoRemindTestActivity activity;

	AutoRemindClickListener(AutoRemindTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean saved = activity.helper.saveRemind(activity.adCode);
		if (saved) {
			Toast.makeText(activity, activity.getString(R.string.save) + " " + activity.adCode,
					Toast.LENGTH_SHORT).show();
		}
	}
}
