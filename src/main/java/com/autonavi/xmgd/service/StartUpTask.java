/*
 * Runnable that NaviService runs on a new thread to call startEngine on the service's
 * pluginManager.
 */
package com.autonavi.xmgd.service;

class StartUpTask implements Runnable {
	
	private NaviService service;
	
	StartUpTask(NaviService service){
		this.service = service;
	}

	@Override
	public void run() {
		service.pluginManager.startEngine();
	}
	
}
