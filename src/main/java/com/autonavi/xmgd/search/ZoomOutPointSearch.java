package com.autonavi.xmgd.search;

import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.NaviLogic;

/**
 * Shows the map farther (one scale level out) and answers with the POI the map has at the given point.
 */
public class ZoomOutPointSearch extends PoiSearch {

	public ZoomOutPointSearch() {
	}

	@Override
	public void search(PoiSearchParam param) {
		INaviLogic logic = NaviLogic.shareInstance();
		if (logic != null) {
			GZoomLevel level = logic.getZoomLevel();
			if (level != null) {
				GZoomLevel next = GZoomLevel.valueOf(level.zoomValue + (-1));
				if (next != null && next != GZoomLevel.ZOOM_MAX) {
					logic.zoomToNoAnim(next);
				}
			}
		}
		answerPoiAt(pointOf(param), param != null ? param.getSearchType() : 0);
	}
}
