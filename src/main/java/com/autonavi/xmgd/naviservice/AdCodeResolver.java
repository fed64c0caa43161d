package com.autonavi.xmgd.naviservice;

import com.autonavi.xm.navigation.engine.dto.GAdarea;
import com.autonavi.xmgd.manager.PoiManager;

/**
 * The intermediate screens' access to the administrative areas: the area list, the chosen search
 * area and the area of a position. It works through the engine's area calls of PoiManager, whose
 * current area is the search area of the whole app.
 */
public class AdCodeResolver {

	private static AdCodeResolver instance;

	public static synchronized AdCodeResolver getInstance() {
		if (instance == null) {
			instance = new AdCodeResolver();
		}
		return instance;
	}

	/**
	 * The areas under adcode (0: the provinces), each with its own sub-areas filled in; areas the
	 * engine does not hold data for are left out.
	 */
	public GAdarea[] getAdAreas(int adcode) {
		PoiManager pm = PoiManager.getInstance();
		GAdarea[] areas = pm.getAdareas(adcode, true);
		if (areas == null) {
			return new GAdarea[0];
		}
		java.util.ArrayList<GAdarea> list = new java.util.ArrayList<GAdarea>();
		for (GAdarea area : areas) {
			GAdarea[] sub = pm.getAdareas(area.lAdminCode, true);
			if (sub != null) {
				area.pSubAdarea = sub;
				area.lNumberOfSubAdarea = sub.length;
			}
			if (pm.isValidAdcode(area.lAdminCode)) {
				list.add(area);
			}
		}
		return list.toArray(new GAdarea[list.size()]);
	}

	/** The area searches run in. */
	public int getAdminCode() {
		return PoiManager.getInstance().getCurrentAdcode();
	}

	public void setAdminCode(int adminCode) {
		PoiManager.getInstance().setCurrentAdcode(adminCode);
	}
}
