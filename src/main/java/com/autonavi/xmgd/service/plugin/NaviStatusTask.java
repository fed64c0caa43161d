/*
 * Reports the navigation state to the client as two flags: whether the engine logic exists, and
 * whether a guide route exists. When a guide route exists, it first stops any running demo and
 * asks the handler to enter the navigator, then replies.
 */
package com.autonavi.xmgd.service.plugin;

import android.os.RemoteException;

import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.DemoManager;
import com.autonavi.xmgd.manager.RouteManager;

/**
 * 查询导航状态
 * 如果已有引导路径，则停止模拟导航并进入导航
 *
 */
class NaviStatusTask implements Runnable {
	private PluginRequestHandler service;
	
	NaviStatusTask(PluginRequestHandler service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			if (NaviLogic.shareInstance() == null) {
				if(service.response != null){
					service.response.onResponseNaviStatus(false, false);
				}
			} else if(RouteManager.getInstance() == null) {
				if(service.response != null){
					service.response.onResponseNaviStatus(true, false);
				}
			} else {
				if (RouteManager.getInstance().hasGuideRoute()) {
					if (DemoManager.getInstance() != null) {
						DemoManager.getInstance().stopDemo();
					}
					// The navigator is requested before the reply, so (true, true) goes out only
					// after that request.
					service.requestEnterNavigator();
					
					if(service.response != null){
						service.response.onResponseNaviStatus(true, true);
					}
				} else {
					if(service.response != null){
						service.response.onResponseNaviStatus(true, false);
					}
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
