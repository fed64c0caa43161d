package com.autonavi.xmgd.manager;

import com.autonavi.xmgd.event.EventManager;

/**
 * Runs on the main thread after the history store changed: tells the EventManager listeners with
 * what = 1 and the change count (positive added, negative removed, 0 changed in place) as obj.
 */
class HistoryChangedTask implements Runnable {
	private PoiManager owner;
	private int delta;

	HistoryChangedTask(PoiManager owner, int delta) {
		this.owner = owner;
		this.delta = delta;
	}

	@Override
	public void run() {
		owner.observers.what = 1;
		owner.observers.obj = Integer.valueOf(delta);
		EventManager.getInstance().dispatch(owner.observers);
	}
}
