/*
 * Polls arrival about every 251 ms: each run calls checkArrival(false) and reposts itself while
 * mainHandler is non-null.
 */
package com.autonavi.xmgd.navigator;

class CrossRepeatRunnable implements Runnable {
	private MapShowCrossMode crossMode;

	CrossRepeatRunnable(MapShowCrossMode crossMode) {
		this.crossMode=crossMode;
	}

	@Override
	public void run() {

		crossMode.checkArrival(false);
		if (crossMode.mainHandler != null) {
			crossMode.mainHandler.postDelayed(this, 251);
		}
	}
};
