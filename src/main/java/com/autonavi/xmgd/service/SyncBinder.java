package com.autonavi.xmgd.service;

import android.os.Binder;

/**
 * The sync side of TraceService (bound with BINDER_SYNC): starts a sync of the traces with the
 * server and tells its listeners when it has ended.
 */
public class SyncBinder extends Binder {
	private TraceService service;

	SyncBinder(TraceService service) {
		this.service = service;
	}

	public void startSync() {
		service.syncManager.startSync();
	}

	public void addListener(DataListener listener) {
		if (listener != null && !service.dataListeners.contains(listener)) {
			service.dataListeners.add(listener);
		}
	}

	public void removeListener(DataListener listener) {
		service.dataListeners.remove(listener);
	}

	/**
	 * Drops the listeners and the sync under way (the service is going).
	 */
	void release() {
		service.dataListeners.clear();
		service.syncManager.cancel();
	}
}
