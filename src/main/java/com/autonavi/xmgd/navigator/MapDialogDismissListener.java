/*
 * When the popup is dismissed, writes false to the map_dialog_zhiling_setting flag in the cache
 * preferences and commits synchronously.
 */
package com.autonavi.xmgd.navigator;

import android.widget.PopupWindow.OnDismissListener;

import com.autonavi.xmgd.application.NaviApplication;

class MapDialogDismissListener implements OnDismissListener {

	MapDialogDismissListener(MapViewMode viewMode) {
	}

	@Override
	public void onDismiss() {

		NaviApplication.cache_autonavi.edit()
				.putBoolean("map_dialog_zhiling_setting", false).commit();
	}
}
