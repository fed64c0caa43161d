package com.autonavi.xmgd.service;

/**
 * Told when a sync of the traces with the server has ended; synced is the number sent.
 */
public interface DataListener {
	void onSyncFinished(int synced);
}
