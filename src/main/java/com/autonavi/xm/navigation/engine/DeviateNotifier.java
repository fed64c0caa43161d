/*
 * Runnable that calls onDeviate on each callback registered with naviBL, in list order.
 */
package com.autonavi.xm.navigation.engine;

class DeviateNotifier implements Runnable {
	final NaviBLImpl naviBL;

	DeviateNotifier(NaviBLImpl naviBL) {
		this.naviBL = naviBL;
	}

	public void run() {
		for (INaviBL.IDeviateCallback callback : naviBL.mDeviateCallbackList) {
			callback.onDeviate();
		}
	}
}
