package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.manager.NaviSettings;

/**
 * Confirm button of the settings screen: keeps the settings chosen (they apply as they are picked)
 * in the saved configuration and closes the screen. The title back button and this button stay
 * disabled until the screen is shown again, so a second tap does nothing.
 */
class ConfirmClickListener implements View.OnClickListener {
	private NaviSetting setting = null;

	ConfirmClickListener(NaviSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View v) {
		setting.setTitleClickable(false);
		if (NaviSettings.getInstance() != null) {
			NaviSettings.getInstance().saveConfig();
		}
		setting.finish();
	}
}
