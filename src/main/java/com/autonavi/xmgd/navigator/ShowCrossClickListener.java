/*
 * Opens the manoeuvre list screen for the route being guided. It fetches the guide route's
 * manoeuvre texts; if that fails, nothing happens. On success it notes whether any manoeuvre has
 * sub-manoeuvres and records the map guide entry and the new screen in IntentHistoryStack. It then
 * finishes guide mode and starts MapShowCrossMode with the list, the route index and that flag.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.autonavi.xm.navigation.engine.dto.GManeuverTextList;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.controls.RouteItem;
import com.autonavi.xmgd.manager.RouteManager;

import java.util.ArrayList;
import java.util.List;

class ShowCrossClickListener implements View.OnClickListener {
	private MapGuideMode guideMode;

	ShowCrossClickListener(MapGuideMode mode) {
		guideMode = mode;
	}

	public void onClick(View v) {
		// One-element array used as an out parameter that getManeuverTextList fills.
		GManeuverTextList[] manueverTexeList = new GManeuverTextList[1];

		GStatus lret = RouteManager.getInstance().getManeuverTextList(
				guideMode.routeManager.getGuideRouteHandle(), manueverTexeList);
		if (lret == GStatus.GD_ERR_OK) {
			int nManeNUmber = manueverTexeList[0].nNumberOfManeuver;
			boolean isHaveChildRoute = false;
			// The scan stops at the first manoeuvre with a non-zero sub-manoeuvre count.
			for (int i = 0; i < nManeNUmber; i++) {
				if (manueverTexeList[0].pManeuverText[i].nNumberOfSubManeuver != 0) {
					isHaveChildRoute = true;
					break;
				}
			}
			guideMode.routeCleared = true;
			IntentHistoryStack.getInstance().pushClassAndAction(
					Map.class.getName(), "com.autonavi.xmgd.navigator.Map.ACTION_VIEW_GUIDE");
			IntentHistoryStack.getInstance().pushClass(
					MapShowCrossMode.class.getName());
			guideMode.clearTip();
			guideMode.finish();
			Bundle bundle = new Bundle();
			Intent intent = new Intent(guideMode, MapShowCrossMode.class);
			bundle.putInt("position", 0);
			List<RouteItem> routelist = new ArrayList<RouteItem>();
			if(RouteManager.getInstance()  != null)
			{
				routelist =  RouteManager.getInstance().getRouteList();
			}
			int index = 0;
			// The last route whose handle matches the guide route wins; if none matches, the index
			// stays 0.
			for (int i = 0; i < routelist.size(); i++) {
				if (guideMode.routeManager.getGuideRouteHandle() == routelist.get(i).guideRouteHandle) {
					index = i;
				}
			}
			bundle.putInt("whickRoute", index);
			bundle.putSerializable("maneuverTextList", manueverTexeList[0]);
			bundle.putBoolean("isHaveChildRoute", isHaveChildRoute);
			intent.putExtras(bundle);
			guideMode.startActivity(intent);
		}
	}

}
