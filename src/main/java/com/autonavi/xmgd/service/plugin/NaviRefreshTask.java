/*
 * Deletes the current route through RouteManager, but only when a NaviLogic instance exists. The
 * request handler passed to the constructor is not kept.
 */
package com.autonavi.xmgd.service.plugin;

import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.RouteManager;

/**
 * 删除当前路径
 *
 */
class NaviRefreshTask implements Runnable {
	NaviRefreshTask(PluginRequestHandler service) {
		
	}
	
	@Override
	public void run() {
		if (NaviLogic.shareInstance() == null) {
			//do nothing
		} else {
			if (RouteManager.getInstance() != null) {
				RouteManager.getInstance().deleteRoute();
			}
		}
	}
}
