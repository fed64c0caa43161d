package com.autonavi.xmgd.search;

import com.autonavi.xmgd.poi.PoiInfo;

/**
 * Points given to a PoiSearch and, in its answer, the POIs found.
 */
public class PoiSearchParam {
	private PoiInfo[] pois;
	private int searchType;

	public PoiSearchParam() {
	}

	public PoiInfo[] getPois() {
		return pois;
	}

	public void setPois(PoiInfo[] pois) {
		this.pois = pois;
	}

	public int getSearchType() {
		return searchType;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}
}
