package com.autonavi.xmgd.poi;

/**
 * An entry of the destination history, with what the sync with the account server needs (id,
 * last operation and its time, and the province/city/district names).
 */
public class PlaceItem extends PoiInfo {
	private static final long serialVersionUID = 1L;

	/** Store id of the entry, sent as the sync id. */
	public String uuid = "";
	/** Time of the last change, as the store writes it. */
	public String time = "";
	/** Last change: sent to the server as the operation code. */
	public int operation;
	/** Map marker of the record in lists: 0 blue, others red. */
	public int markType;
	public String provinceName = "";
	public String cityName = "";
	public String districtName = "";

	public PlaceItem() {
		super();
	}

	/**
	 * A history entry with the point's data; a null poi gives null.
	 */
	public static PlaceItem fromPoiInfo(PoiInfo poi) {
		if (poi == null) {
			return null;
		}
		PlaceItem item = new PlaceItem();
		poi.copyInfoTo(item);
		return item;
	}

	/**
	 * Copies this entry's own fields into dest, and, where dest is a history entry too, its sync
	 * fields.
	 */
	@Override
	public void copyInfoTo(PoiInfo dest) {
		super.copyInfoTo(dest);
		if (dest instanceof PlaceItem) {
			PlaceItem item = (PlaceItem) dest;
			item.uuid = uuid;
			item.time = time;
			item.operation = operation;
			item.markType = markType;
			item.provinceName = provinceName;
			item.cityName = cityName;
			item.districtName = districtName;
		}
	}

	@Override
	public PoiInfo copy() {
		return fromPoiInfo(this);
	}
}
