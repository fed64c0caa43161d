package com.autonavi.xmgd.naviservice;

import com.autonavi.xm.navigation.engine.dto.GAdareaInfoEx;
import com.autonavi.xm.navigation.server.GCoord;
import com.autonavi.xm.navigation.server.map.GCarInfo;
import com.autonavi.xm.navigation.server.map.GMapCenterInfo;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.PoiManager;

/**
 * The car's place and the map centre, as the screens of the intermediate version read them, from
 * the main version's NaviLogic.
 */
public class CarInfoProvider {

	private static CarInfoProvider instance;

	private CarInfoProvider() {
	}

	public static synchronized CarInfoProvider getInstance() {
		if (instance == null) {
			instance = new CarInfoProvider();
		}
		return instance;
	}

	/** Puts the car's place in carInfo[0]; leaves it null while the engine knows none. */
	public void getCarInfo(GCarInfo[] carInfo) {
		NaviServiceHelper.getInstance().getNaviBinder().getCarInfo(carInfo);
	}

	/** The same as getCarInfo. */
	public void fillCarInfo(GCarInfo[] carInfo) {
		getCarInfo(carInfo);
	}

	/** Puts the map centre in centerInfo[0]; leaves it null while there is no map. */
	public void getMapCenterInfo(GMapCenterInfo[] centerInfo) {
		com.autonavi.xm.navigation.engine.dto.GMapCenterInfo center = NaviLogic.shareInstance()
				.getMapCenterInfo();
		if (center == null || center.CenterCoord == null) {
			return;
		}
		GMapCenterInfo info = new GMapCenterInfo();
		info.CenterCoord = new GCoord(center.CenterCoord.x, center.CenterCoord.y);
		if (center.stRoadId != null) {
			info.nMeshID = center.stRoadId.unMeshID;
			info.nMeshRoadID = center.stRoadId.unObjectID;
		}
		info.szRoadName = center.szRoadName;
		centerInfo[0] = info;
	}

	/** The same as getMapCenterInfo. */
	public void getMapCenter(GMapCenterInfo[] centerInfo) {
		getMapCenterInfo(centerInfo);
	}

	/** The admin code of the area the car is in (0 while its place is unknown). */
	public int getAdminCode() {
		GCarInfo[] carInfo = new GCarInfo[1];
		getCarInfo(carInfo);
		if (carInfo[0] == null) {
			return 0;
		}
		return PoiManager.getInstance().getFirstAdcode(carInfo[0].Coord);
	}

	/**
	 * The distance in metres from coord to the centre of the city it lies in; 0 where the area or
	 * its centre is unknown.
	 */
	public int getCityCenterDistance(GCoord coord) {
		int adminCode = PoiManager.getInstance().getFirstAdcode(coord);
		GAdareaInfoEx area = PoiManager.getInstance().getAdareaInfo(adminCode);
		if (area == null || area.coorCenter == null) {
			return 0;
		}
		return NaviLogic.shareInstance().calDistance(coord, area.coorCenter);
	}
}
