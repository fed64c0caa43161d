package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.NaviSettings;

/**
 * Map colour dialog (7): the chosen row of the day or night palette list is stored as NaviSettings.paletteIndex.
 */
class PaletteDialogListener extends SettingDialogListener {
	PaletteDialogListener(NaviSetting setting) {
		super(setting, NaviSettings.paletteIndex, 0, null);
	}
}
