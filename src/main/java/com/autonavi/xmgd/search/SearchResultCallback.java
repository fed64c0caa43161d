/*
 * Callbacks from a search results page to its host: showing and hiding progress, keyword and sort
 * changes, suggestion lists, confirmation, result details, selection and failure; way tells the
 * host which page or item is meant.
 */
package com.autonavi.xmgd.search;

import com.autonavi.xmgd.poi.PoiInfo;

import java.util.ArrayList;

public interface SearchResultCallback {

	public void hideProgress(int way);
	
	public void showProgress(int way, int searchStyle);
	
	public void showResultDetail(int way, PoiInfo[] poiList);
	
	public void setKeyword(String kwd);
	
	public void showSuggestions(ArrayList<SearchItem> searchItems, ArrayList<String> words);
	
	public void showConfirmDialog(int way);
	
	public void setSortType(int way, int type);
	
	public void onResultSelected(int way, PoiInfo[] poiList);
	
	public void onSearchFailed(int way);
}
