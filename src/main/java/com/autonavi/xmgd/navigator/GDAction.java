package com.autonavi.xmgd.navigator;

/**
 * Actions the intermediate screens start other screens with.
 */
public final class GDAction {

	/** The map data download (citydata.DataUpdate), for an area without data on the device. */
	public static final String ACTION_OFFLINEDATA_DOWNLOAD = "com.autonavi.xmgd.action.OFFLINEDATA_DOWNLOAD";

	private GDAction() {
	}
}
