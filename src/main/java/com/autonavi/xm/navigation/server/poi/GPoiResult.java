package com.autonavi.xm.navigation.server.poi;

import com.autonavi.xm.navigation.engine.dto.GPoi;

/**
 * The result structure of poi quest It is the result of a search that is
 * required from the GPoi class provided relatively comprehensive data
 *
 */
public class GPoiResult {

	public GPoiResult() {
		sNumberOfTotalItem = 0;
		sIndex = 0;
		sNumberOfItemGet = 0;
		Reserved = 0;
		pPOI = null;
	}

	/**
	 * The counts and index are shorts, like in GGetPoiInput, so totals above 32767 wrap negative.
	 * pPOI length is not checked against sNumberOfItemGet.
	 */
	public GPoiResult(short sNumberOfTotalItem, short sIndex,
			short sNumberOfItemGet, short reserved, GPoi[] pPOI) {
		this.sNumberOfTotalItem = sNumberOfTotalItem;
		this.sIndex = sIndex;
		this.sNumberOfItemGet = sNumberOfItemGet;
		this.Reserved = reserved;
		this.pPOI = pPOI;
	}

	/**
	 * the total number of items
	 */
	public short sNumberOfTotalItem;

	/**
	 * location index
	 */
	public short sIndex;

	/**
	 * the number of item what is got
	 */
	public short sNumberOfItemGet;

	/**
	 * reserved
	 */
	public short Reserved;

	/**
	 * POI array
	 */
	public GPoi[] pPOI;
}
