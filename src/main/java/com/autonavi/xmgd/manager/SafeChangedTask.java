package com.autonavi.xmgd.manager;

import com.autonavi.xmgd.event.EventManager;

/**
 * Runs on the main thread after the safety-mark store changed: tells the EventManager listeners with
 * what = 2 and the change count (positive added, negative removed, 0 changed in place) as obj.
 */
class SafeChangedTask implements Runnable {
	private PoiManager owner;
	private int delta;

	SafeChangedTask(PoiManager owner, int delta) {
		this.owner = owner;
		this.delta = delta;
	}

	@Override
	public void run() {
		owner.observers.what = 2;
		owner.observers.obj = Integer.valueOf(delta);
		EventManager.getInstance().dispatch(owner.observers);
	}
}
