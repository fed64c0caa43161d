package com.autonavi.xmgd.service;

import java.util.ArrayList;

/**
 * Tells the recorder's listeners, on the main thread, that something changed.
 */
class NotifyListenersTask implements Runnable {
	private TraceService service;

	NotifyListenersTask(TraceService service) {
		this.service = service;
	}

	public void run() {
		for (RecorderListener l : new ArrayList<RecorderListener>(service.traceItems)) {
			l.onRecorderChanged();
		}
	}
}
