/*
 * Handles the confirm and cancel buttons of the detour dialog for the cross being shown. On
 * confirm it reads the cross title at the shown index and builds a one-time detour from it. If the
 * route manager accepts the detour, it shows dialog 2 named after journey point 6 and starts a
 * route recalculation. Cancel does nothing.
 */
package com.autonavi.xmgd.navigator;

import android.os.Bundle;

import com.autonavi.xm.navigation.engine.dto.GDetourRoadInfo;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GDetourOption;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.controls.CrossTitleInfo;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * 绕行评估时的弹出窗口
 */
class CrossDetourDialogListener extends  ADialogListener {
	private MapShowCrossMode crossMode;

	CrossDetourDialogListener(MapShowCrossMode crossMode) {
		this.crossMode = crossMode;
	}

	/**
	 * 取消事件
	 */
	@Override
	public void onCancelClicked() {
	}

	/**
	 * 确定
	 */
	@Override
	public void onSureClicked(List<String> list) {
		// 对路口信息展开
		CrossTitleInfo[] titleAry = crossMode.m_ctis;
		CrossTitleInfo curTitlInfo = new CrossTitleInfo();
		// m_ctis must be non-null and the id from showCrossLogic must be a valid index into it,
		// else this line throws.
		curTitlInfo = titleAry[crossMode.showCrossLogic.getShowCrossId()];
		/** 当前选中id */
		int curId = crossMode.showCrossLogic.getShowCrossId();

		GDetourRoadInfo detourRoadInfo = new GDetourRoadInfo();
		detourRoadInfo.eOption = GDetourOption.GDETOUR_OPTION_ONCE;
		detourRoadInfo.nIndex = curTitlInfo.id;
		detourRoadInfo.stObjectId = curTitlInfo.objectId;
		detourRoadInfo.Coord = curTitlInfo.coord;

		// Only GD_ERR_OK goes on; any other status ends the method without showing a dialog.
		if (RouteManager.getInstance().addDetourRoad(detourRoadInfo) == GStatus.GD_ERR_OK) {

			PoiInfo[] journeyPoints = RouteManager.getInstance()
					.getJourneyPoints();
			Bundle bundle = new Bundle();
			bundle.putString("dest_name", journeyPoints[6].szName);
			crossMode.showDialog(2, bundle);

			// Dialog 2 is closed again only when the recalculation call fails; on success it stays
			// open.
			if (RouteManager.getInstance().calculateRoute(GCalRouteType.GROU_CAL_RECAL) != GStatus.GD_ERR_OK)
				crossMode.dismissDialog(2);
		}

	}

}
