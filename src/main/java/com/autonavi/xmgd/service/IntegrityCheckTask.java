/*
 * Runs on the worker thread that IntegrityChecker.startCheck creates and calls verifyPackage
 * there. On a true result it posts TamperToastTask to the service's main-looper handler, and it
 * skips the post if onDestroy has already set that handler to null.
 */
package com.autonavi.xmgd.service;

import android.util.Log;

class IntegrityCheckTask implements Runnable {
	
	final IntegrityChecker checker;
	
	IntegrityCheckTask(IntegrityChecker checker){
		this.checker = checker;
	}
	
	@Override
	public void run() {
		boolean condition = checker.verifyPackage(checker.service.getApplicationContext());
		if (condition) {
			Log.d("navi","校验失败!");
			if(checker.service.mainHandler != null){
				checker.service.mainHandler.post(new TamperToastTask(this));
			}
		} else {
			Log.d("navi","校验通过!");
		}
	}

}
