package com.autonavi.xmgd.event;

import com.autonavi.xmgd.logic.NaviLogic;

/**
 * Tells the listeners when the map enters another city. Each check reads the admin code at the
 * map centre and, when it differs from the last one seen, passes the new code (Integer) to the
 * listeners. A code of 0 (no city found) changes nothing.
 */
public class CityChangeEvent extends NaviEvent {
	private int lastAdminCode = 0;

	public static CityChangeEvent getInstance() {
		return getInstance(CityChangeEvent.class);
	}

	/** On each location update. */
	public void check() {
		NaviLogic naviLogic = NaviLogic.shareInstance();
		if (naviLogic == null) {
			return;
		}
		int adminCode = naviLogic.getMapCenterAdmincode();
		if (adminCode != 0 && adminCode != lastAdminCode) {
			lastAdminCode = adminCode;
			dispatch(Integer.valueOf(adminCode));
		}
	}

	/** On each step of the demo drive. */
	public void checkCityChange() {
		check();
	}

	/** After the map was moved. */
	public void onMapMoved() {
		check();
	}

	/** After the map centre was set. */
	public void onMapCenterChanged() {
		check();
	}
}
