package com.autonavi.xmgd.maplayer;

import java.util.ArrayList;

public interface IMapLayerService {

	/**
	 * 设置插件列表
	 * 
	 * @param plugins
	 *            插件列表
	 */
	void setPluginList(ArrayList<MapLayerPluginData> plugins);

	/**
	 * 使能/去使能本地图层
	 * 
	 * @param layerId
	 * @param enable
	 */
	void setLocalLayerEnabled(int layerId, boolean enable);

	/**
	 * 使能/去使能外挂图层
	 * 
	 * @param serviceId
	 * @param status
	 * @param enable
	 */
	void setPluginLayerEnabled(String serviceId, int status, boolean enable);

	/**
	 * 下载/更新插件
	 * 
	 * @param p
	 */
	boolean downloadPlugin(MapLayerPluginData p);

	/**
	 * 删除插件
	 * 
	 * @param serviceId
	 */
	boolean removePlugin(String serviceId);

	/**
	 * 注册回调
	 * 
	 * @param cb
	 */
	void registerCallback(MapLayerCallback cb);

	/**
	 * 解注册回调
	 * 
	 * @param cb
	 */
	void unregisterCallback(MapLayerCallback cb);

	/**
	 * 动态刷新图层
	 */
	void refreshLayers();
}
