package com.autonavi.xmgd.manager;

/**
 * Moves route filtering and then result posting off the engine callback thread, in that order.
 */
class RouteFinishThread extends Thread {
	private RouteResultHandler callback;

	RouteFinishThread(RouteResultHandler callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.owner.filterRoutes();
		callback.owner.postRouteResult();
		// No Runnable was given to this Thread, so this call does nothing.
		super.run();
	}
}
