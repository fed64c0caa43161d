/*
 * Contract between a paged data source and its consumers: callers request the first or next page,
 * and registered callbacks receive each batch with a success flag.
 */
package com.autonavi.xmgd.networkapp.util;

import java.util.ArrayList;

public interface IDataLoaderHandler <T> {
	//加载数据的回调函数
	interface IDataLoadedCallback<T> {
		void dataLoaded(ArrayList<T> newValues, boolean success);
	}

	void removeAll();
	int getMaxItems();
	void getNext();
	boolean isLoading();
	public void getValues();
	public void notifyObservers(ArrayList<T> newValues, boolean success);
	public void registerObserver(IDataLoadedCallback<T> o);
	public void removeObserver(IDataLoadedCallback<T> o);
}
