package com.autonavi.xm.navigation.server.poi;

import com.autonavi.xm.navigation.server.GCoord;

/**
 * setting area Inside poi info
 *
 */
public class GSettAreaInsidePoi {

	public GSettAreaInsidePoi() {
		Coord = null;
		szFloor = null;
		szName = null;
	}

	/**
	 * All three fields start null in the no-arg form; this one stores the passed references
	 * without copying.
	 */
	public GSettAreaInsidePoi(GCoord coord, String szFloor, String szName) {
		this.Coord = coord;
		this.szFloor = szFloor;
		this.szName = szName;
	}

	/** the coordinate of the poi */
	public GCoord Coord;

	/** the floor of the poi */
	public String szFloor;

	/** the name of the poi */
	public String szName;

}
