/*
 * Service connection for MapLayerManage. On connect it casts the binder to IMapLayerService,
 * registers the activity's callback listener (created once), passes the binder to the logic and
 * requests the plugin list; a null binder finishes the activity.
 */
package com.autonavi.xmgd.maplayer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class MapLayerServiceConnection implements ServiceConnection {

	/**
	 * activity
	 * 
	 */
	private MapLayerManage activity;

	MapLayerServiceConnection(MapLayerManage activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {

		if (service == null) {
			activity.finish();
			return;
		}
		activity.service = (IMapLayerService) service;
		if (null == activity.serviceListener) {
			activity.serviceListener = new ServiceCallbackListener(activity);
		}
		activity.service.registerCallback(activity.serviceListener);

		activity.logic.connectService(service);

		// 调用此方法会触发接口插件列表 回调
		activity.loadPluginList();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
