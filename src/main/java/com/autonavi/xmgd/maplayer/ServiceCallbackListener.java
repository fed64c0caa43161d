/*
 * Receives service callbacks for MapLayerManage. A list result or error closes progress dialog 1
 * and points the adapter at the logic's layer list; a download result updates the logic before the
 * rows are redrawn.
 */
package com.autonavi.xmgd.maplayer;

import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

class ServiceCallbackListener implements MapLayerCallback {

	/**
	 * activity
	 * 
	 */
	private MapLayerManage activity;

	/**
	 * service回调
	 * 
	 * @param activity
	 */

	ServiceCallbackListener(MapLayerManage activity) {
		this.activity = activity;
	}

	@Override
	public void onDowloadFinish(MapLayerPluginData item, int state){
		// State 1 is the download task's success code; every other code, including 8408 from a
		// cancel, goes to downloadPluginError.
		if (1 == state) {
			activity.logic.downloadPluginFinish(item);
			
			// 刷新列表UI
			activity.adapter.notifyDataSetChanged();
		} else {
			activity.logic.downloadPluginError(item);
			
			activity.adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Both enable-change callbacks do nothing here.
	 */
	@Override
	public void onPluginLayerEnablChanged(String serviceId, boolean enabled) {

	}

	@Override
	public void onLocalLayerEnablChanged(int mode, boolean enabled) {

	}

	@Override
	public void onRequestError(String serviceId, String errmsg) {
		activity.removeDialog(1);
		activity.adapter.setLayers(activity.logic.getMapLayerList());
		activity.adapter.notifyDataSetChanged();
		Tool.getTool().showToast("网络不给力", activity.getApplicationContext());
	}

	@Override
	public void onRequestFinish(ArrayList<MapLayerPluginData> plugins) {

		activity.removeDialog(1);

		activity.logic.getPluginListFinish(plugins);

		activity.adapter.setLayers(activity.logic.getMapLayerList());
		activity.adapter.notifyDataSetChanged();
	}
}
