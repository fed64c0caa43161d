package com.autonavi.aps.amapapi;

import java.util.TimerTask;

/**
 * 定时任务
 */
final class APSImpl$7 extends TimerTask {

	private final int mode;
    final APSImpl aps;

	public final void run() {
	   Thread.currentThread().setPriority(1);
		aps.onGpsTimer(mode);
	}

	APSImpl$7(APSImpl aps,int n) {
        this.aps = aps;
		mode = n;
	}

}
