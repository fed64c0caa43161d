/*
 * Group-click handler for the external POI list in MapViewMode. It closes dialog 5 and takes the
 * POI for the clicked group. With map data at its coordinate, the map centres on it and its tip
 * shows; without it, dialog 217 shows its coordinate and name. It then clears the external action
 * and intent and detaches the search loader.
 */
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
			// Any exception is ignored, so a dialog that was never shown does not stop the
			// handler.
			viewMode.dismissDialog(5);
		} catch (Exception e) {
		}

		// A group past the end of externalPois is skipped, but the cleanup below still runs.
		if (viewMode.externalPois != null && viewMode.externalPois.length != 0
				&& groupPosition < viewMode.externalPois.length) {
			viewMode.showMapPoi = viewMode.externalPois[groupPosition];
			if (viewMode.showMapPoi != null) {
				if (PoiManager.getInstance().hasMapData(viewMode.showMapPoi.Coord)) {
					viewMode.naviLogic.moveMap(viewMode.showMapPoi.Coord.x,
							viewMode.showMapPoi.Coord.y,
							GMoveMapOp.MOVEMAP_OP_GEO_DIRECT);
					viewMode.showTipInfo(viewMode.showMapPoi);
					viewMode.removeDialog(5);
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("latLng", viewMode.showMapPoi.Coord);
					bundle.putString("poiName", viewMode.showMapPoi.getDisplayName());
					viewMode.showDialog(217,
							bundle);
				}
			}
		}
		NaviApplication.setExternalAction(null);
		NaviApplication.setExtraItent(null);
		if (null != viewMode.searchLoader) {
			viewMode.searchLoader
					.removeListener(viewMode);
			viewMode.resultListView
					.setDataLoaderHandler(null);
		}
		// Returning false lets the list apply its default group click behaviour.
		return false;
	}
}
