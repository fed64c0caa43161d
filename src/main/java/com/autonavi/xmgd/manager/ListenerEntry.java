package com.autonavi.xmgd.manager;

/**
 * One registration in PoiManager: a search callback and the request (stream) number whose
 * results it receives.
 */
class ListenerEntry {
	SearchCallback callback;
	int type;

	private PoiManager owner;

	ListenerEntry(PoiManager owner) {
		this.owner = owner;
	}
}
