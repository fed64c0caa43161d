/*
 * Declares how the plugin management screen drives map layer plugins: it adds or removes plugins
 * by id and reads plugin lists, while list and download outcomes come back through the Finish and
 * Error methods and refresh the screen through IMapLayerManageLogicCallback.
 */
package com.autonavi.xmgd.logic;

import android.os.IBinder;

import com.autonavi.xmgd.logic.ILogic.ILogicCallback;
import com.autonavi.xmgd.maplayer.MapLayerPluginData;

import java.util.ArrayList;

public interface IMapLayerManageLogic extends ILogic {

	public interface IMapLayerManageLogicCallback extends ILogicCallback{
		/**
		 * 调用刷新插件列表
		 */
		void refreshPluginList();
		/**
		 * 下载插件
		 * @param data 插件数据
		 */
		void doDownload(MapLayerPluginData data);
	}
	
	/**
	 * 改变安装插件状态，改变后，调用IMapLayerManageLogicCallback中的refreshPluginList()刷新UI
	 * @param id 插件ID
	 */
	void addMapLayer(int id);
	
	/**
	 * 改变安装插件状态，改变后，调用IMapLayerManageLogicCallback中的refreshPluginList()刷新UI
	 * @param id 插件ID
	 */
	void removeMapLayer(int id);
	
	/**
	 * 获得插件列表
	 * @return 插件列表
	 */
	ArrayList<MapLayerPluginData> getMapLayerList();
	ArrayList<MapLayerPluginData> getLocalMapLayerList();
	
	/**
	 * Receives a fetched plugin list, while getMapLayerList hands the current list to callers.
	 */
	void getPluginListFinish(ArrayList<MapLayerPluginData> list);
	
	/**
	 * Download success and failure are reported through separate methods.
	 */
	void downloadPluginFinish(MapLayerPluginData data);
	void downloadPluginError(MapLayerPluginData data);
	
	void connectService(IBinder binder);
	void disconnectService();
}
