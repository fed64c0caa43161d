package com.autonavi.xmgd.navigator;

class CrossRepeatRunnable implements Runnable {
	private MapShowCrossMode crossMode;

	CrossRepeatRunnable(MapShowCrossMode crossMode) {
		this.crossMode=crossMode;
	}

	@Override
	public void run() {

		crossMode.refreshCross(false);
		if (crossMode.mainHandler2 != null) {
			// Reposts itself every 251 ms, and clearing mainHandler2 stops the loop.
			crossMode.mainHandler2.postDelayed(this, 251);
		}
	}
};
