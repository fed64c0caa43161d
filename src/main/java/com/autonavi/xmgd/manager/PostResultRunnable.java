package com.autonavi.xmgd.manager;

import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

/**
 * Runs on the main thread and hands the last calculation result (status and type) to every
 * route result listener. A copy of the list is walked, so a listener may remove itself.
 */
class PostResultRunnable implements Runnable {
	private RouteManager owner;

	PostResultRunnable(RouteManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (Tool.LOG) {
			Tool.LOG_D("autonavi70_hmi", "[RouteManager] post route result: " + owner.naviStatus
					+ ", type: " + owner.calRouteType);
		}
		ArrayList<RouteStatusListener> listeners = new ArrayList<RouteStatusListener>(
				owner.resultListeners);
		for (RouteStatusListener listener : listeners) {
			listener.onRouteCalculated(owner.naviStatus, owner.calRouteType);
		}
	}
}
