/*
 * Main-thread step for a location status change: when the fix is lost it ends any active parallel
 * road, then forwards both values to each listener.
 */
package com.autonavi.xmgd.manager;

class LocationStatusTask implements Runnable {
	private LocationCallback callback;
	private int state;
	private int type;

	/**
	 * The values are kept in the order LocationCallback passes them: provider first, engine state
	 * second.
	 */
	LocationStatusTask(LocationCallback callback, int state, int type) {
		this.callback = callback;
		this.state = state;
		this.type = type;
	}
	
	@Override
	public void run() {
		if (callback.navigationManager.located == false
				&& callback.navigationManager.parallelRoadChecker.onParallelRoad) {
			callback.navigationManager.parallelRoadChecker.exitParallelRoad();
		}

		if (callback.navigationManager.locationListeners != null) {
			for (LocationListener2 item : callback.navigationManager.locationListeners) {
				item.onLocationStatusChanged(state, type);
			}
		}
	}
}
