/*
 * Polls every 5 ms on the given handler until the MapViewMode decor view has a window token, then
 * shows the layer popup and removes pending reposts of itself.
 */
package com.autonavi.xmgd.navigator;

import android.os.Handler;

/**
 * 等待{@link MapViewMode}的windowtoken生成后再执行
 */
class WindowTokenWaiter implements Runnable {
	private MapViewMode viewMode;
	private Handler handler;

	WindowTokenWaiter(MapViewMode viewMode, Handler handler) {
		this.viewMode= viewMode;
		this.handler = handler;
	}

	public void run() {
		if (viewMode.getWindow().getDecorView().getWindowToken() != null) {
			viewMode.showLayerPopup();
			handler.removeCallbacks(this);
		} else {// 延迟再次执行
			handler.postDelayed(this, 5);
		}
	}
}
