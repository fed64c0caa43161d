/*
 * Posted to the main handler when verifyPackage returns true. It shows a short toast and then
 * throws a RuntimeException on the main thread, which nothing here catches.
 */
package com.autonavi.xmgd.service;

import android.widget.Toast;

class TamperToastTask implements Runnable {
	
	private IntegrityCheckTask checkTask;
	
	TamperToastTask(IntegrityCheckTask checkTask){
		this.checkTask = checkTask;
	}

	@Override
	public void run() {
		Toast.makeText(this.checkTask.checker.service.getApplicationContext(), "导航出问题啦。。。请重试", Toast.LENGTH_SHORT).show();
		throw new RuntimeException("导航已被非法入侵!");
	}
	
}
