package com.autonavi.xmgd.event;

/**
 * Source of changes of the user's data stores.
 */
public class DataEventSource extends NaviEvent {
	public static DataEventSource getInstance() {
		return getInstance(DataEventSource.class);
	}
}
