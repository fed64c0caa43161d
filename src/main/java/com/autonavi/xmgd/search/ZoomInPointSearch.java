package com.autonavi.xmgd.search;

import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.NaviLogic;

/**
 * Shows the map closer (one scale level in) and answers with the POI the map has at the given point.
 */
public class ZoomInPointSearch extends PoiSearch {

	public ZoomInPointSearch() {
	}

	@Override
	public void search(PoiSearchParam param) {
		INaviLogic logic = NaviLogic.shareInstance();
		if (logic != null) {
			GZoomLevel level = logic.getZoomLevel();
			if (level != null) {
				GZoomLevel next = GZoomLevel.valueOf(level.zoomValue + (+1));
				if (next != null && next != GZoomLevel.ZOOM_MAX) {
					logic.zoomToNoAnim(next);
				}
			}
		}
		answerPoiAt(pointOf(param), param != null ? param.getSearchType() : 0);
	}
}
