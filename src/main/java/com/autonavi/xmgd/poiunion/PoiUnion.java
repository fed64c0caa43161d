package com.autonavi.xmgd.poiunion;

import com.autonavi.xmgd.poi.PoiInfo;

import java.io.Serializable;

/**
 * A list of POIs handed to the map to show together, with the one selected (index) and the
 * keyword or title the map shows for them.
 */
public class PoiUnion implements Serializable {
	private static final long serialVersionUID = 1L;

	private PoiInfo[] pois;
	private int index;
	private String keyword;

	public PoiUnion() {
	}

	/**
	 * A union of the single point poi, found for keyword.
	 */
	public PoiUnion(PoiInfo poi, String keyword) {
		this.pois = new PoiInfo[] { poi };
		this.index = 0;
		this.keyword = keyword;
	}

	public void setPoiList(PoiInfo[] pois) {
		this.pois = pois;
	}

	public PoiInfo[] getPois() {
		return pois;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * The selected POI, or null when the index is outside the list.
	 */
	public PoiInfo getCurrentPoi() {
		if (pois == null || index < 0 || index >= pois.length) {
			return null;
		}
		return pois[index];
	}

	/**
	 * Sets the title the map shows for the points (the keyword or the kind of search).
	 */
	public void setTitle(String title) {
		this.keyword = title;
	}

	public String getKeyword() {
		return keyword;
	}
}
