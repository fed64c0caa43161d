/*
 * Runs one route calculation. It reads the journey points, but only to log them. It then calls the
 * native calculation with the route's multi-route and recalculation flags. That call fills
 * route.phGuideRoute with route handles and iroutenum with the route count. On GD_ERR_OK the first
 * handle becomes the main guide route. The status and count go to handleCalculateResult whether
 * the calculation succeeded or failed.
 */
package com.autonavi.xm.navigation.engine;

import com.autonavi.xm.navigation.engine.NaviBLImpl.Route;
import android.util.Log;

import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.enumconst.GJourneyPointType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.util.Logger;

class RouteProcess implements Runnable {
	final Route route;

	RouteProcess(Route route) {
		this.route = route;
	}

	@Override
	public void run() {
		Logger.LOG_D("StartRouteCalculation ");
		// One slot per journey point type, up to GJOURNEY_MAX. A null slot is logged as an unset
		// point.
		GPoi[] journeyInfo = new GPoi[GJourneyPointType.GJOURNEY_MAX
				.ordinal()];
		GStatus status = route.naviBL
				.GDBL_GetJourneyPoint(journeyInfo);
		if (status == GStatus.GD_ERR_OK) {
			for (int i = 0; i < journeyInfo.length; i++) {
				GPoi poi = journeyInfo[i];
				if (Logger.LOG) {
					if (poi == null) {
						Log.d("autonavi_wuxd",
								"Journey info : " + i + "," + GJourneyPointType.valueOf(i)
										+ " poi is null");
					} else {
						Log.d("autonavi_wuxd", "Journey info : " + i + ","
								+ GJourneyPointType.valueOf(i) + " poi szName:" + poi.szName
								+ ",lAdminCode:" + poi.lAdminCode + ",x:"
								+ poi.Coord.x + ",y:" + poi.Coord.y);
					}
				}
			}
		}
		// Each run allocates a new array, so handles from an earlier calculation are dropped.
		// RouteResultRunnable caps the route count at this length of four.
		route.phGuideRoute = new int[4];
		final int[] iroutenum = new int[1];
		int StatusCode = NativeNaviMid.native_GDMID_StartRouteCalculation(
				route.bMultiRoute, route.phGuideRoute, iroutenum, route.bRecal);
		GStatus gStatus = GStatus.valueOf(StatusCode);
		if (gStatus == GStatus.GD_ERR_OK) {
			route.mhMainGuideRoute = route.phGuideRoute[0];
		}
		route.handleCalculateResult(gStatus, iroutenum[0]);
	}
}
