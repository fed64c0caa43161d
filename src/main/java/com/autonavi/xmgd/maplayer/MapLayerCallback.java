/*
 * Contract the service uses to report plugin-list results or errors, download completion with a
 * state code, and enable changes for plugin and local layers.
 */
package com.autonavi.xmgd.maplayer;

import java.util.ArrayList;

public interface MapLayerCallback {
	/*
	 * 请求插件列表完成
	 */
	void onRequestFinish(ArrayList<MapLayerPluginData> plugins);

	/*
	 * 请求插件列表失败
	 */
	void onRequestError(String serviceId, String errmsg);

	/*
	 * 下载完毕
	 */
	void onDowloadFinish(MapLayerPluginData item, int state);

	/**
	 * 外挂图层状态变化回调
	 */
	void onPluginLayerEnablChanged(String serviceId, boolean enabled);

	/**
	 * 本地图层状态变化回调
	 */
	void onLocalLayerEnablChanged(int mode, boolean enabled);
}
