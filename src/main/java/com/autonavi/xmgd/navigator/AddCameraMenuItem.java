/*
 * Handles the add camera menu entry by taking the poi at the map centre and passing it to a
 * CameraOperation, which reports its result to the guide screen's tip callback; the popup is
 * closed afterwards.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.operation.CameraOperation;
import com.autonavi.xmgd.operation.Operation;
import com.autonavi.xmgd.operation.OperationParam;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.view.GDMenuItem;

class AddCameraMenuItem  extends GDMenuItem {
	
	private MapGuideMenu menu ;
	
	AddCameraMenuItem(MapGuideMenu menu){
		this.menu = menu ;
	}

	@Override
	public void onItemClick() {
		ThirdPartyStastics.onEvent("Navi_Mode_Add_Camera");
		PoiInfo mapCenter = menu.mapGuideMode.naviLogic.getMapCenterPoi();
		// With no centre poi nothing is added and the route flag stays as it was, but the popup is
		// still closed below.
		if (mapCenter != null) {
			menu.mapGuideMode.routeCleared = true;
			Operation op = new CameraOperation();
			op.setCallback(menu.mapGuideMode.tipPoiCallback);
			OperationParam param = new OperationParam();
			PoiInfo[] poiArr = {
					mapCenter
				};
			param.setPois(poiArr);
			param.setType(0);
			op.execute(param);
		}
		menu.popupWindow.dismiss();
	}

}
