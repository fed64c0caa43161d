package com.autonavi.xm.navigation.server.poi;

/**
 * 
 * the list structure of relationship
 *
 */
public class GRelationshipPoiList {

	public GRelationshipPoiList() {
		lNumberOfRelationshipPOI = 0;
		pRelationshipPOI = null;
	}

	/**
	 * Nothing ties the count to pRelationshipPOI.length, and the no-arg form leaves the array
	 * null.
	 */
	public GRelationshipPoiList(int lNumberOfRelationshipPOI, GRelationshipPoi[] pRelationshipPOI){
		this.lNumberOfRelationshipPOI = lNumberOfRelationshipPOI;
		this.pRelationshipPOI = pRelationshipPOI;
	}
	/** Number of poi */
	public int lNumberOfRelationshipPOI;
	/** List of poi */
	public GRelationshipPoi[] pRelationshipPOI;
}
