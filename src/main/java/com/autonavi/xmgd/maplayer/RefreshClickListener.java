/*
 * Refresh button handler that reloads the plugin list, but only once the service is bound, because
 * loadPluginList calls the service directly.
 */
package com.autonavi.xmgd.maplayer;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	/**
	 * Activity
	 * 
	 */
	private MapLayerManage activity;

	/**
	 * 刷新按钮监听
	 * 
	 * @param activity
	 */
	RefreshClickListener(MapLayerManage activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.service != null) {
			activity.loadPluginList();
		}
	}
}
