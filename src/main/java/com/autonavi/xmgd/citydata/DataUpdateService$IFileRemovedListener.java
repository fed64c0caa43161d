package com.autonavi.xmgd.citydata;

/**
 * Callbacks telling whether a data removal task failed or succeeded.
 */
public interface DataUpdateService$IFileRemovedListener {
	public abstract void onDataRemoveFaild();
	public abstract void onDataRemoved();
}
