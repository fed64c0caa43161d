package com.autonavi.xmgd.search;

import com.autonavi.xm.navigation.server.GCoord;

import java.io.Serializable;

/**
 * A point found by the online search, as the result screen lists it: place, online id, name,
 * address (mL2), phone, distance and category.
 */
public class PoiItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public GCoord mCoord;
	public String mID;
	public String mName;
	public String mL2;
	public String mPhone;
	public int mDis;
	public int mType;

	/** The point of an online answer. */
	static PoiItem from(NetPoi poi) {
		PoiItem item = new PoiItem();
		item.mCoord = new GCoord(poi.x, poi.y);
		item.mID = poi.guid != null ? poi.guid : "";
		item.mName = poi.name != null ? poi.name : "";
		item.mL2 = poi.address != null ? poi.address : "";
		item.mPhone = poi.tel != null ? poi.tel : "";
		return item;
	}
}
