package com.autonavi.xm.navigation.server.poi;

import com.autonavi.xm.navigation.server.GCoord;

/**
 * 
 * the structure of relationship
 *
 */
public class GRelationshipPoi {

	public GRelationshipPoi() {
		Coord = null;
		szName = null;
	}

	/**
	 * Both references are stored directly, so later changes to the passed GCoord show through
	 * here.
	 */
	public GRelationshipPoi(GCoord Coord,String szName){
		this.Coord = Coord;
		this.szName = szName;
	}
	/** the coordinate of the poi*/
	public GCoord Coord;
	/** the name of the poi */
	public String szName;
}
