/*
 * Logs the settings event and closes the popup. It then turns off overview display if active,
 * marks the route as cleared and opens the navigation settings screen without finishing the guide
 * screen.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.view.GDMenuItem;

class NaviSettingMenuItem extends GDMenuItem {
	private MapGuideMenu menu ;
	NaviSettingMenuItem(MapGuideMenu menu){
		this.menu = menu ;
	}
	@Override
	public void onItemClick() {
		ThirdPartyStastics.onEvent("Navi_Mode_Setting");
		menu.popupWindow.dismiss();
		if(menu.mapGuideMode.naviLogic.isInOverView()) {
			menu.mapGuideMode.naviLogic.recoveryView(false);
		}
		menu.mapGuideMode.routeCleared = true;
		Intent intent = new Intent(menu.mapGuideMode, NaviSetting.class);
		menu.mapGuideMode.startActivity(intent);
	}

}
