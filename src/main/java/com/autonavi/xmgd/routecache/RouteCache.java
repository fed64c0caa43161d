/*
 * Holds one process-wide continue-navigation flag in a lazily created singleton. The flag starts
 * false and is set and cleared only by callers.
 */
package com.autonavi.xmgd.routecache;

/**
 * 继续导航的状态：RouteCacheManager.resumeContinueRoute 发起算路时置为继续中，
 * 算路成功后界面据此直接开始导航并清除该状态。
 */
public class RouteCache {

	private static RouteCache instance;

	private boolean continuing;

	private RouteCache() {
	}

	public static synchronized RouteCache getInstance() {
		if (instance == null) {
			instance = new RouteCache();
		}
		return instance;
	}

	public boolean isContinuing() {
		return continuing;
	}

	public void setContinuing(boolean continuing) {
		this.continuing = continuing;
	}
}
