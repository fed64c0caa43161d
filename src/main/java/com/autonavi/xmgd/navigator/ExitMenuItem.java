/*
 * Logs the exit event, closes the menu popup and then shows the guide activity's dialog with id 5.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.view.GDMenuItem;

class ExitMenuItem extends GDMenuItem {
	private MapGuideMenu menu ;
	ExitMenuItem(MapGuideMenu menu) {
		this.menu = menu ;
	}
	@Override
	public void onItemClick() {
		ThirdPartyStastics.onEvent("Navi_Exit");
		menu.popupWindow.dismiss();
		menu.mapGuideMode.showDialog(5);
	}

}
