package com.autonavi.xm.navigation.server.poi;

/**
 * setting area info
 *
 */
public class GSettAreaInfo {

	public GSettAreaInfo() {
		lSettAreaID = 0;
		szName = null;
		lNumberOfInsidePOI = 0;
		pInsidePOI = null;
	}

	/**
	 * lNumberOfInsidePOI is not checked against pInsidePOI.length; the no-arg form leaves the name
	 * and array null.
	 */
	public GSettAreaInfo(int lSettAreaID, String szName,
			int lNumberOfInsidePOI, GSettAreaInsidePoi[] pInsidePOI) {
		this.lSettAreaID = lSettAreaID;
		this.szName = szName;
		this.lNumberOfInsidePOI = lNumberOfInsidePOI;
		this.pInsidePOI = pInsidePOI;
	}

	/** setting area ID */
	public int lSettAreaID;
	/** setting area name */
	public String szName;
	/** the Num of the Inside Poi */
	public int lNumberOfInsidePOI;
	/** the List of the Inside Poi */
	public GSettAreaInsidePoi[] pInsidePOI;

}
