/*
 * Delayed retry posted by AvoidLockListener: it calls AvoidLogic.updateEngine again with the
 * listener's stored admin code.
 */
package com.autonavi.xmgd.logic;

import com.autonavi.xmgd.utility.Tool;

class RetryUpdateRunnable implements Runnable {
	final AvoidLockListener listener;
	RetryUpdateRunnable(AvoidLockListener o){
		listener=o;
	};

	@Override
	public void run() {
		Tool.LOG_D("autonavi.chz\t", "[GlobalCity] updateCityToEngine delay!!");
		listener.avoidLogic.updateEngine(listener.adminCode);
	}
}
