package com.autonavi.xmgd.search;

import java.util.ArrayList;

/**
 * Hears an online search of the intermediate result screen: the points loaded so far (noMore when
 * the last page is in) and the cities proposed instead.
 */
public interface DataLoadListener<T> {

	public void dataLoaded(ArrayList<T> list, boolean noMore, String message);

	public void citySearchResult(ArrayList<SearchResultInfo> results);
}
