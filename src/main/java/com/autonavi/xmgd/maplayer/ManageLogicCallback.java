/*
 * Routes calls from the manage logic back to the activity: download requests go to the bound
 * service, and refresh requests reload the plugin list.
 */
package com.autonavi.xmgd.maplayer;

import com.autonavi.xmgd.logic.IMapLayerManageLogic;

class ManageLogicCallback implements IMapLayerManageLogic.IMapLayerManageLogicCallback {
	/**
	 * activity
	 * 
	 */
	private MapLayerManage activity;

	/**
	 * ManageLogic回调
	 * 
	 * @param activity
	 */
	ManageLogicCallback(MapLayerManage activity) {
		this.activity = activity;
	}

	@Override
	public void doDownload(MapLayerPluginData p) {
		activity.service.downloadPlugin(p);
	}

	@Override
	public void refreshPluginList() {
		activity.loadPluginList();
	}
}
