/*
 * Activity-start callback for MapSelectPointMode. Toasts use the application context, and
 * operation start and end notices are ignored. doStartActivity opens the intent, tells the page
 * helper it is leaving and finishes the mode.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xmgd.action.ActivityActionCallback;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.utility.Tool;

/**
 * {@link MapSelectPointMode} 的页面跳转回调
 */
class SelectPointStartListener implements ActivityActionCallback {
	private MapSelectPointMode selectPointMode;

	SelectPointStartListener(MapSelectPointMode selectPointMode) {
		this.selectPointMode = selectPointMode;
	}

	@Override
	public void showToast(int strID) {
		Tool.getTool().showToast(strID,
				selectPointMode.getApplicationContext());
	}

	@Override
	public void onOperaStart(int what) {

	}

	@Override
	public void onOperaEnd(int what, int statusCode) {

	}

	@Override
	public void doStartActivity(int what, Intent intent) {
		Tool.LOG_D("autonavi70_hmi",
				"doStartActivity HistoryStack mBackName :" + selectPointMode.backName);
		// An intent with no component is sent back to backName, and the history stack is first
		// trimmed to that entry.
		if (intent.getComponent() == null) {
			IntentHistoryStack.getInstance()
					.trimToOne(selectPointMode.backName);
			intent.setClassName(selectPointMode.getApplicationContext(),
					selectPointMode.backName);
		}
		// For id 32 the top history entry is popped, and the intent is pushed back unless
		// ShowRemberHouse(intent) returns true.
		if (what == 32) {
			IntentHistoryStack.getInstance().pop();
			if (!selectPointMode.ShowRemberHouse(intent)) {
				IntentHistoryStack.getInstance().push(intent);
			}
		}
		selectPointMode.startActivity(intent);
		selectPointMode.pageHelper.onLeave();
		selectPointMode.finish();
	}
}
