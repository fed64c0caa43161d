package com.autonavi.xmgd.search;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GFCoord;
import com.autonavi.xmgd.logic.ISearch;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.poi.PoiInfo;

/**
 * A search the voice commands start on the map for the given point (the first POI of the
 * parameter); the listener gets a PoiSearchParam with the POIs found, or null.
 */
public abstract class PoiSearch {

	/** Status given with an answer. */
	public static final int STATUS_FOUND = 0;
	public static final int STATUS_NOT_FOUND = 1;

	private ISearch listener;

	public void setListener(ISearch listener) {
		this.listener = listener;
	}

	public abstract void search(PoiSearchParam param);

	/**
	 * The point the search is for, or null.
	 */
	protected static PoiInfo pointOf(PoiSearchParam param) {
		if (param == null || param.getPois() == null || param.getPois().length == 0) {
			return null;
		}
		PoiInfo poi = param.getPois()[0];
		return poi != null && poi.Coord != null ? poi : null;
	}

	/**
	 * Answers with the POI the map has at point (the point itself when the map has none there).
	 */
	protected void answerPoiAt(PoiInfo point, int searchType) {
		if (point == null) {
			notifyResult(null, searchType);
			return;
		}
		NaviLogic logic = NaviLogic.shareInstance();
		GFCoord screen = logic != null ? logic.geoToScreenCoord(point.Coord) : null;
		PoiInfo found = screen != null ? logic.selectPoi(new GCoord((int) screen.x, (int) screen.y)) : null;
		notifyResult(found != null ? found : point, searchType);
	}

	protected void notifyResult(PoiInfo poi, int searchType) {
		if (listener == null) {
			return;
		}
		if (poi == null) {
			listener.onSearchResult(STATUS_NOT_FOUND, null);
			return;
		}
		PoiSearchParam result = new PoiSearchParam();
		result.setPois(new PoiInfo[] { poi });
		result.setSearchType(searchType);
		listener.onSearchResult(STATUS_FOUND, result);
	}
}
