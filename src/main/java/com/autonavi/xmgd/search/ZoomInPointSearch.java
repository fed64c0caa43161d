package com.autonavi.xmgd.search;

import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.NaviLogic;

/**
 * Shows the map closer (one scale level in; a subclass gives its own step) and answers with the
 * POI the map has at the given point.
 */
public class ZoomInPointSearch extends PoiSearch {

	private final int step;

	public ZoomInPointSearch() {
		this(+1);
	}

	ZoomInPointSearch(int step) {
		this.step = step;
	}

	@Override
	public void search(PoiSearchParam param) {
		INaviLogic logic = NaviLogic.shareInstance();
		if (logic != null) {
			GZoomLevel level = logic.getZoomLevel();
			if (level != null) {
				GZoomLevel next = GZoomLevel.valueOf(level.zoomValue + step);
				if (next != null && next != GZoomLevel.ZOOM_MAX) {
					logic.zoomToNoAnim(next);
				}
			}
		}
		answerPoiAt(pointOf(param), param != null ? param.getSearchType() : 0);
	}
}
