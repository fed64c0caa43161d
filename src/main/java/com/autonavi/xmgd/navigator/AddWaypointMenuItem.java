/*
 * Leaves guidance for the waypoint editing screen. It stops the exit helper and the periodic
 * refresh, rebuilds the waypoint list and records a return path on the history stack, then
 * finishes this activity and starts NavigatorEx.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.view.GDMenuItem;

class AddWaypointMenuItem extends GDMenuItem {
	private MapGuideMenu menu ;
	AddWaypointMenuItem(MapGuideMenu menu){
		this.menu = menu ;
	}
	@Override
	public void onItemClick() {
		if(menu.mapGuideMode.exitHelper != null) {
			menu.mapGuideMode.exitHelper.destroy();
		}
		
		menu.mapGuideMode.uiHandler.removeCallbacks(menu.mapGuideMode.refreshTask);
		ThirdPartyStastics.onEvent("Set_Waypoint_More_AddWaypoint");
		ThirdPartyStastics.onEvent("Navi_Mode_Add_Waypoint");
		menu.openWaypointOverview();
		menu.mapGuideMode.routeCleared = true;
		menu.popupWindow.dismiss();
		// Map with its view-guide action is pushed first and NavigatorEx second, so the
		// NavigatorEx entry ends up on top of the stack.
		IntentHistoryStack.getInstance().pushClassAndAction(
				Map.class.getName(),
				"com.autonavi.xmgd.navigator.Map.ACTION_VIEW_GUIDE");
		IntentHistoryStack.getInstance().pushClass(
				NavigatorEx.class.getName());
		menu.mapGuideMode.finish();
		Intent intent = new Intent(menu.mapGuideMode, NavigatorEx.class);
		intent.setPackage("com.autonavi.xmgd.navigator");
		menu.mapGuideMode.startActivity(intent);
		// If overview display is active when the screen changes, it is turned off.
		if (menu.mapGuideMode.naviLogic.isInOverView()) {
			menu.mapGuideMode.naviLogic.recoveryView(false);
		}
	}

}
