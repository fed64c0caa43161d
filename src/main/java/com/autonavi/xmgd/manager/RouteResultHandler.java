/*
 * Engine callback for a finished route calculation. It stores status and type on RouteManager and
 * marks the calculation ended; on success it loads the routes, switches guidance to the first
 * guide route, updates history and restores the current route's rule, then hands filtering and
 * posting to a RouteFinishThread. On failure it posts at once on the callback thread.
 */
package com.autonavi.xmgd.manager;

import com.autonavi.xm.navigation.engine.INaviBL.IRouteResultCallback;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.asdl.AsdlManager;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.poi.PlaceItem;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;

class RouteResultHandler implements IRouteResultCallback {
	final RouteManager owner;
	
	RouteResultHandler(RouteManager owner) {
		this.owner = owner;
	}

	@Override
	public void GDBL_OnRouteCalculateResult(GStatus result, GCalRouteType type) {
		Tool.LOG_D("autonavi70_hmi", "[RouteManager$GDBL_OnRouteCalculateResult] ,result :"
						+ result + ",type :" + type);

		if (NaviSettings.getInstance() != null) {
			NaviSettings.getInstance().setParam(GParam.G_MAP_ASHING_MULTIROUTE, 1);
		}

		// Set before branching, so both paths and later readers see the final status and type.
		owner.naviStatus = result;
		owner.calRouteType = type;
		owner.setRouteState(CalcState.END);
		owner.refreshJourneyPoints();
		owner.loadRelatedNoDataAdCodes();

		if (owner.naviStatus == GStatus.GD_ERR_OK) {
			// For multi-route results only, highway auto-start is turned off for guidance and
			// simulation, after null checks on the map logic and highway objects.
			if((GCalRouteType.GROU_CAL_MULTI == type)
					&& (MapLogicImpl.shareInstance() != null)
					&& (MapLogicImpl.shareInstance()
							.getmHighWay() != null)) {
				MapLogicImpl
				.shareInstance()
				.getmHighWay()
				.setGuideAutoStartHightWay(
						false);
				MapLogicImpl
				.shareInstance()
				.getmHighWay()
				.setSimulateAutoStartHightWay(
						false);
			}
			
			owner.fetchGuideRoutes();
			owner.loadAllRoutes();
			
			// 算路成功时，通知Asdl
			if((AsdlManager.peekInstance() != null)
					&& (AsdlManager.peekInstance()
							.isRunning()))
				AsdlManager.peekInstance().notifyMapHasRoute(true);
			
			// Takes the first guide handle, so it comes after the route-loading calls above.
			owner.naviEngine.GDBL_ChangeGuideRoute(owner.guideRouteHandles[0]);

			// 算路成功时，更新历史记录
			if(type == GCalRouteType.GROU_CAL_MULTI
					|| type == GCalRouteType.GROU_CAL_SINGLE) {
				// Slot 6 of journeyPoints is saved to history. This happens
				// only for single and multi calculations, not for recalculation.
				PlaceItem item = PlaceItem.fromPoiInfo(owner.journeyPoints[6]);
				PoiManager.getInstance().addHistory(item,
						NaviApplication.userid);

				// 记录当前路线
				com.autonavi.xmgd.routecache.RouteCacheManager.getInstance()
						.recordCurrentRoute();
			}

			// A recalculation removes the search route from map logic.
			if(type == GCalRouteType.GROU_CAL_RECAL) {
				if(MapLogicImpl.shareInstance() != null)
					MapLogicImpl.shareInstance().removeSearchRoute();
			}

			// Writes the rule of the entry matching the current guide handle back as
			// G_ROUTE_OPTION; the first match wins, and nothing changes without a match or
			// settings.
			for (int i = 0; i < owner.routeList.size(); i++) {
				if (owner.guideRouteHandle == owner.routeList.get(i).guideRouteHandle) {
					// 算路完毕后，设置为算路最后的规则
					if(NaviSettings.getInstance() != null) {
						if(Tool.LOG) {
							Tool.LOG_D("autonavi.chz",
									"mGuideAllRoadLists.get(i).RoutesRule = "
											+ owner.routeList
													.get(i).routeRule);
						}
						NaviSettings.getInstance().setParam(
								GParam.G_ROUTE_OPTION,
								owner.routeList.get(i).routeRule);
					}
					break;
				}
			}

			// This callback returns before filtering and posting finish.
			new RouteFinishThread(this).start();
		} else {
			/**************************** 算路失败之后的一些工作 **************************/
			// 算路统计
			ThirdPartyStastics.getInstance().doRouteFinishStatistics();
			// The route is deleted before posting, so the posted result follows the removal.
			owner.deleteRoute();
			owner.postRouteResult();
		}
	}
}
