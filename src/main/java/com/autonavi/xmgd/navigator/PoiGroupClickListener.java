package com.autonavi.xmgd.navigator;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;

import com.autonavi.xm.navigation.engine.enumconst.GMoveMapOp;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.manager.PoiManager;

/**
 * 给poi结果及停车场结果列表的外套扩展列表添加折叠项的被Click事件监听
 */
class PoiGroupClickListener implements OnGroupClickListener {

	private MapViewMode viewMode;

	PoiGroupClickListener(MapViewMode viewMode) {
		this.viewMode = viewMode;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View view,
			int groupPosition, long id) {

		// 强制隐藏列表对话框
		try {
			// dismissDialog throws if the dialog was never shown, and any exception is ignored.
			viewMode.dismissDialog(5);
		} catch (Exception e) {
		}

		if (viewMode.poiResults != null && viewMode.poiResults.length != 0
				&& groupPosition < viewMode.poiResults.length) {
			viewMode.selectedPoi = viewMode.poiResults[groupPosition];
			if (viewMode.selectedPoi != null) {
				// Without map data at that coordinate, dialog 217 gets the coordinate and name
				// instead of the map being moved.
				if (PoiManager.getInstance().hasMapData(viewMode.selectedPoi.Coord)) {
					viewMode.mapNaviLogic.moveMap(viewMode.selectedPoi.Coord.x,
							viewMode.selectedPoi.Coord.y,
							GMoveMapOp.MOVEMAP_OP_GEO_DIRECT);
					viewMode.showPoiTip(viewMode.selectedPoi);
					viewMode.removeDialog(5);
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("latLng", viewMode.selectedPoi.Coord);
					bundle.putString("poiName", viewMode.selectedPoi.getDisplayName());
					viewMode.showDialog(217,
							bundle);
				}
			}
		}
		// The cleanup runs whatever group was clicked.
		NaviApplication.setExternalAction(null);
		NaviApplication.setExtraItent(null);
		if (null != viewMode.poiDataLoader) {
			viewMode.poiDataLoader
					.removeObserver(viewMode);
			viewMode.poiListView
					.setDataLoaderHandler(null);
		}
		// Returning false lets the list apply its default expand or collapse handling.
		return false;
	}
}
