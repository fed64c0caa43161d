package com.autonavi.xmgd.search;

/**
 * What lies at the map centre: the POI the map has at the given point.
 */
public class MapCenterSearch extends PoiSearch {

	public MapCenterSearch() {
	}

	@Override
	public void search(PoiSearchParam param) {
		answerPoiAt(pointOf(param), param != null ? param.getSearchType() : 0);
	}
}
