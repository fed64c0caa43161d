/*
 * Runnable that NaviService.onCreate posts with a delay; when it runs, it builds an
 * IntegrityChecker for the service and starts its background check.
 */
package com.autonavi.xmgd.service;

class DelayedCheckTask implements Runnable {
	
	private NaviService service;
	
	DelayedCheckTask(NaviService service){
		this.service = service;
	}

	@Override
	public void run() {
		IntegrityChecker checker =  new IntegrityChecker(service);
		checker.startCheck();
	}

}
