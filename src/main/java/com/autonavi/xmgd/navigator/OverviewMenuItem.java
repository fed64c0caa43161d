/*
 * Switches from guidance to the whole-route map. Each route item's poi is passed to addDest again
 * and pending UI handler work is dropped. This screen is then finished, and Map is started with
 * the whole-route action and extras marking it as opened from the navigation menu.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xmgd.controls.RouteItem;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.view.GDMenuItem;

class OverviewMenuItem extends GDMenuItem {
	private MapGuideMenu menu ;
	OverviewMenuItem(MapGuideMenu menu){
		this.menu = menu;
	}
	@Override
	public void onItemClick() {
		ThirdPartyStastics.onEvent("Navi_Mode_Overview");
		// Re-adds each route item's poi through addDest before leaving. An empty route list adds
		// nothing.
		for(int i = 0; i<RouteManager.getInstance().getRouteList().size(); i++){
			RouteManager.getInstance().addDest(((RouteItem) RouteManager.getInstance().getRouteList().get(i)).poi);
		}
		
		// A null token removes every pending callback and message, including the periodic refresh,
		// before the activity goes away.
		menu.mapGuideMode.uiHandler.removeCallbacksAndMessages(null);
		menu.popupWindow.dismiss();
		menu.mapGuideMode.routeCleared = true;
		menu.mapGuideMode.finish();
		Intent intent = new Intent(menu.mapGuideMode,Map.class);
		intent.setPackage("com.autonavi.xmgd.navigator");
		intent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_WHOLE");
		intent.putExtra("needCount", false);
		intent.putExtra("fromNaviMenu", true);
		menu.mapGuideMode.startActivity(intent);
		if (menu.mapGuideMode.naviLogic.isInOverView()) {
			menu.mapGuideMode.naviLogic.recoveryView(false);
		}
	}

}
