package com.autonavi.xmgd.search;

import com.autonavi.xm.navigation.server.GCoord;

import java.io.Serializable;

/**
 * A city the online search proposes for a keyword not found in the search city: its name, admin
 * code (0 or -1 where the answer gives none), place and how many points it holds.
 */
public class SearchResultInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String szName;
	public int lAdminCode;
	public GCoord Coord = new GCoord();
	public int lCount;

	/** A city of an online answer (SearchItem: its id is the admin code). */
	static SearchResultInfo from(SearchItem city) {
		SearchResultInfo info = new SearchResultInfo();
		info.szName = city.name;
		info.lAdminCode = city.id;
		info.lCount = city.count;
		return info;
	}
}
