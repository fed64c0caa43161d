/*
 * Receives each loaded batch with its refresh flag and keyword, plus city search results.
 */
package com.autonavi.xmgd.search;

import java.util.ArrayList;

/**
 * 数据监听器
 */
public interface SearchDataListener<T> {
	
	/**
	 * 当有新数据到来时回调
	 */
	public void dataLoaded(ArrayList<T> newData,boolean isRefresh,String keyword);
	
	public void citySearchResult(ArrayList<SearchItem> result);
}
