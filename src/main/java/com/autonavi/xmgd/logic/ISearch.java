package com.autonavi.xmgd.logic;

/**
 * Receives the result of a point search started for a voice command (zoom-in, zoom-out, map
 * centre or selected point search). The value is the search's PoiSearchParam, or null when
 * nothing was found.
 */
public abstract class ISearch {

	public ISearch() {
	}

	public abstract void onSearchResult(int status, Object aValue);
}
