package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;

/**
 * Font size dialog (1): the chosen row of R.array.font_size is stored as NaviSettings.fontSize.
 */
class FontSizeDialogListener extends SettingDialogListener {
	FontSizeDialogListener(NaviSetting setting) {
		super(setting, NaviSettings.fontSize, 0, setting.fontItem);
	}
}
