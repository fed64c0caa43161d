/*
 * Receives the parking search result for DestPushPark. On a non-empty result it stores the array
 * in both DestPushPark and DestPushLogic. It then builds a display copy of each POI, tagged with
 * the category code for 20000, type 4 and its distance. That list is saved in DestPushLogic and
 * shown on the map.
 */
package com.autonavi.xmgd.navigator;

import android.os.Bundle;

import com.autonavi.xmgd.logic.DestPushLogic;
import com.autonavi.xmgd.logic.DestPushLogic.IDestPushCallBack;
import com.autonavi.xmgd.navconfig.RouteAroundHelper;
import com.autonavi.xmgd.destpush.ParkPoi;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

class ParkResultCallback implements IDestPushCallBack
{
	private DestPushPark destPushPark;	

	ParkResultCallback(DestPushPark destPushPark) {
		this.destPushPark = destPushPark;
	}
	
	public void onResult(int status, ParkPoi[] parkPois) {
		if (Tool.LOG) {
			Tool.LOG_D("DestPushPark", "DestPushPark DestPushLogic onResult");
		}
		// The request object is destroyed before the result is checked, so this also happens for
		// empty or null results.
		DestPushLogic.getInstance(destPushPark.guideMode.appContext).destroyObject();
			if (parkPois != null && parkPois.length != 0) {
				if (Tool.LOG) {
					Tool.LOG_D("DestPushPark", "DestPushPark DestPushLogic onResult len="
							+ parkPois.length);
				}
				destPushPark.parkPois = parkPois;
				DestPushLogic.getInstance(destPushPark.guideMode.appContext).setmDestParkPoi(destPushPark.parkPois);

				int dataLen = parkPois.length;
				destPushPark.pushPois = new ArrayList<PoiInfo>();
				for (int i = 0; i < dataLen; i++) {
					// The category is written on the stored POI before copy(), so both the stored
					// POI and its copy carry it.
					destPushPark.parkPois[i].poi.lCategoryID = RouteAroundHelper
							.getRouteAroundCode(20000);

					if (Tool.LOG) {
						Tool.LOG_D("DestPushPark",
								"mDestParkPoi[i].poi.Coord.x = "
										+ destPushPark.parkPois[i].poi.Coord.x
										+ "mDestParkPoi[i].poi.Coord.y = "
										+ destPushPark.parkPois[i].poi.Coord.y);
					}

					// The distance is kept as a string in the copy's extras Bundle under this key.
					String szDistance = String.valueOf(destPushPark.parkPois[i].distance);

					Bundle pBun = new Bundle();

					PoiInfo pt = destPushPark.parkPois[i].poi.copy();

					pt.poiType = 4;
					pBun.putString(
							"deep_display_destpushpark_distance",
							szDistance);
					pt.extras = pBun;
					destPushPark.pushPois.add(pt);// 显示多点会用到
				}

				DestPushLogic.getInstance(destPushPark.guideMode.appContext).setDestPushPoiList(destPushPark.pushPois);
				destPushPark.setPoisShown(true);
			}
	}

	/**
	 * A timeout only logs; parkPois and pushPois keep their earlier contents.
	 */
	public void onTimeOut() {
		if (Tool.LOG) {
			Tool.LOG_D("DestPushPark", "[onTimeOut]");
		}
	}

}
