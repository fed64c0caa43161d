package com.autonavi.xmgd.search;

/**
 * The selected point itself (name and place as given), without looking on the map.
 */
public class SelectedPointSearch extends PoiSearch {

	public SelectedPointSearch() {
	}

	@Override
	public void search(PoiSearchParam param) {
		notifyResult(pointOf(param), param != null ? param.getSearchType() : 0);
	}
}
