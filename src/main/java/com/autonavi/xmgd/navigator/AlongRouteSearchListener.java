/*
 * Handles a pick from a list dialog by mapping the chosen row to a numeric category code and
 * starting a search for that category along the current route. Each pick logs statistics, shows
 * dialog 4 and locks orientation. It then clears any previous search route and hides its clear
 * button, marks destination push as active, and asks the map logic to search from the map centre.
 * Results go to the guide mode's route search listener, and dialog 3 closes last.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.logic.DestPushLogic;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class AlongRouteSearchListener extends ADialogListener
{
	private MapGuideMode guideMode;
	
	AlongRouteSearchListener(MapGuideMode mode) {
		guideMode = mode;
	}
	
	@Override
	public void onListViewItemSelected(int which, List<String> arg1) {
		super.onListViewItemSelected(which, arg1);

		// Rows outside 0 to 4 keep this default, so they search with the same code as row 0.
		int nPOIID = 10000;

		switch (which) {
		case 0:
			nPOIID = 10000;
			break;
		case 1:
			nPOIID = 40000;
			break;
		case 2:
			nPOIID = 50000;
			break;
		case 3:
			nPOIID = 70000;
			break;
		case 4:
			nPOIID = 150400;
			break;
		}

		// 沿途关键字搜索统计
		ThirdPartyStastics.alongRouteSearchStatistics(nPOIID);

		ThirdPartyStastics.onEvent("Set_Waypoint_Along_Category");

		guideMode.showDialog(4);
		guideMode.lockCurrentOrientation();
		// The map centre, not a corner, is what gets passed as the search origin below.
		GCoord pTopRight = guideMode.naviLogic.getMapCenterCoord();
		guideMode.clearSearchButton.setVisibility(View.INVISIBLE);
		MapLogicImpl.shareInstance().removeSearchRoute();

		if (guideMode.exitHelper != null)
			guideMode.exitHelper.destroy();

		DestPushLogic desLogic = DestPushLogic
				.getInstance(guideMode.appContext);
		desLogic.setIsDestPush(true);

		if (MapLogicImpl.shareInstance() != null) {
			MapLogicImpl.shareInstance().doSearchRoute(pTopRight, nPOIID,
					10000, null, guideMode.routeSearchListener);
		}
		guideMode.dismissDialog(3);
	}

	@Override
	public void onMidBtnClicked() {
		guideMode.dismissDialog(3);
	}
}
