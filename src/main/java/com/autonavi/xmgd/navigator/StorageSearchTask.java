package com.autonavi.xmgd.navigator;

/**
 * Searches the storage for an existing "autonavidata70" data folder off the main thread and hands
 * the storage root that holds it (null if none) to SelectPath_Available's StorageSearchCallback.
 */
class StorageSearchTask extends SearchTask {
	private static final long serialVersionUID = 1L;

	StorageSearchTask() {
		super("autonavidata70");
	}

	void setCallback(SelectPath_Available.StorageSearchCallback callback) {
		setListener(callback);
	}
}
