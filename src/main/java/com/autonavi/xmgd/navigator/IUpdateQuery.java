/*
 * Contract for fetching update info from a URL and handing version, download address and release
 * note to a listener.
 */
package com.autonavi.xmgd.navigator;

public interface IUpdateQuery{
	interface IUpdateQueryListener{
		public void onReceiveUpdateInfo(final String lastVersion,final String downloadAddr,final String releaseNote);
	}

	public void requestUpdateInfo(final String url,final IUpdateQueryListener listener);
};
