/*
 * Switch listener that closes the layer popup on every toggle and stores the compass setting
 * inverted: checked writes 0, unchecked writes 1.
 */
package com.autonavi.xmgd.navigator;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.autonavi.xmgd.manager.NaviSettings;

/**
 * 设置开关的切换监听
 */
class ToggleSettingListener implements OnCheckedChangeListener {

	private MapViewMode viewMode;

	ToggleSettingListener(MapViewMode viewMode) {
		this.viewMode = viewMode;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// layerPopup must be non-null when the switch changes.
		viewMode.layerPopup.dismiss();
		if (!isChecked) {
			NaviSettings.getInstance().setSetting(NaviSettings.compass, 1);
			
		} else {
			NaviSettings.getInstance().setSetting(NaviSettings.compass, 0);

		}
	}
}
