/*
 * Records two statistics events, asks the guide activity to show its dialog with id 3 and then
 * closes the menu popup.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.view.GDMenuItem;

class AlongRouteSearchMenuItem extends GDMenuItem {
	private MapGuideMenu menu ;
	AlongRouteSearchMenuItem(MapGuideMenu menu){
		this.menu = menu;
	}
	@Override
	public void onItemClick() {
		ThirdPartyStastics.onEvent("Set_Waypoint_AlongButton");
		ThirdPartyStastics.onEvent("Navi_Mode_Search_Along_Route");
		menu.mapGuideMode.showDialog(3);
		menu.popupWindow.dismiss();
	}

}
