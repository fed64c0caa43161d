package com.autonavi.xmgd.poi;

/**
 * A saved address of the user's POI store: a favorite (type 1), the home (2) or the company (3),
 * with what the sync with the account server needs (id, last operation and its time, and the
 * province/city/district names).
 */
public class FavoriteAddress extends PoiInfo {
	private static final long serialVersionUID = 1L;

	/** 1 favorite, 2 home, 3 company. */
	public int type;
	/** The user's name for the type (empty for a plain favorite). */
	public String typeName = "";
	/** Store id of the entry, sent as the sync id. */
	public String uuid = "";
	/** Time of the last change, as the store writes it. */
	public String time = "";
	/** Last change: sent to the server as the operation code. */
	public int operation;
	public String provinceName = "";
	public String cityName = "";
	public String districtName = "";

	public FavoriteAddress() {
		super();
	}

	/**
	 * A favorite with the point's data; a null poi gives null.
	 */
	public static FavoriteAddress fromPoiInfo(PoiInfo poi) {
		if (poi == null) {
			return null;
		}
		FavoriteAddress address = new FavoriteAddress();
		poi.copyInfoTo(address);
		if (poi instanceof FavoriteAddress) {
			FavoriteAddress src = (FavoriteAddress) poi;
			address.type = src.type;
			address.typeName = src.typeName;
			address.uuid = src.uuid;
			address.time = src.time;
			address.operation = src.operation;
			address.provinceName = src.provinceName;
			address.cityName = src.cityName;
			address.districtName = src.districtName;
		} else {
			address.type = 1;
		}
		return address;
	}

	@Override
	public PoiInfo copy() {
		return fromPoiInfo(this);
	}
}
