package com.autonavi.xmgd.service.plugin;

import android.os.RemoteException;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.manager.RouteManager;

/**
 * 导航回调
 */
class NaviToResultTask implements Runnable {
	private PluginRequestHandler service;
	private GStatus status;
	
	NaviToResultTask(PluginRequestHandler service, GStatus status) {
		this.service = service;
		this.status = status;
	}
	
	@Override
	public void run() {
		if (service.response != null) {
			try {
				// Only GD_ERR_OK reports true and registers the stop listener (the finish reply). Any other status
				// reports false and registers nothing.
				if(status == GStatus.GD_ERR_OK) {
					service.response.onResponseNaviTo(true);
					if(RouteManager.getInstance() != null) {
						RouteManager.getInstance().addStopListener(service.naviCallback);
					}
				} else {
					service.response.onResponseNaviTo(false);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
