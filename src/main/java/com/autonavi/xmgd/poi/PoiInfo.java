package com.autonavi.xmgd.poi;

import android.os.Bundle;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;

/**
 * The POI as the screens use it: the engine's GPoi (so it goes wherever a GPoi is expected) plus
 * the language its names are in and the display state the map keeps on it (tip type, layer data,
 * extras). The Bundle fields live only in this process and are not serialized.
 */
public class PoiInfo extends GPoi {
	private static final long serialVersionUID = 1L;

	/** Language of szName/szAddr; null when unknown. */
	public GLanguage language;
	/** Id of the point in the online POI data ("" when it has none). */
	public String guid = "";
	/** Kind of point shown on the map (e.g. 4 = park pushed for the destination). */
	public int poiType;
	/** Which tip the map shows for it: 1 full, 3 feedback, 4 park, others general. */
	public int tipType;
	/** Shown with the navigation tip. */
	public boolean naviTip;
	/** Comes from a map layer. */
	public boolean isLayerPoi;
	/** Layer detail: 1 text only, 2 operations, 3 operations and title. */
	public int deepType;
	public transient Bundle deepBundle;
	/** Plugin that owns the layer operations. */
	public String pluginPackage;
	public transient Bundle extras;

	public PoiInfo() {
		super();
	}

	public PoiInfo(GCoord coord) {
		this();
		if (coord != null) {
			Coord.x = coord.x;
			Coord.y = coord.y;
		}
	}

	/** A point found online: place, online id, name, address, phone, distance, category, area. */
	public PoiInfo(GCoord coord, String guid, String name, String addr, String tel, int distance,
			short category, int adminCode) {
		this(coord);
		this.guid = guid != null ? guid : "";
		this.szName = name != null ? name : "";
		this.szAddr = addr != null ? addr : "";
		this.szTel = tel != null ? tel : "";
		this.lDistance = distance;
		this.lCategoryID = category;
		this.lAdminCode = adminCode;
	}

	public PoiInfo(GCoord coord, GLanguage language) {
		this(coord);
		this.language = language;
	}

	/**
	 * Copies the engine POI; a null poi gives null.
	 */
	public static PoiInfo fromGPoi(GPoi poi, GLanguage language) {
		if (poi == null) {
			return null;
		}
		PoiInfo info = new PoiInfo();
		info.setGPoi(poi);
		info.language = language;
		return info;
	}

	/**
	 * Takes over every GPoi field of poi (a fresh Coord and poi id, so the two stay apart).
	 */
	public void setGPoi(GPoi poi) {
		if (poi.Coord != null) {
			Coord = new GCoord(poi.Coord.x, poi.Coord.y);
		} else {
			Coord = new GCoord();
		}
		lCategoryID = poi.lCategoryID;
		lMatchCode = poi.lMatchCode;
		lDistance = poi.lDistance;
		lHilightFlag = poi.lHilightFlag;
		lAdminCode = poi.lAdminCode;
		stPoiId = poi.stPoiId != null ? poi.stPoiId.clone() : null;
		lNaviLon = poi.lNaviLon;
		lNaviLat = poi.lNaviLat;
		szName = poi.szName;
		szAddr = poi.szAddr;
		szTel = poi.szTel;
		lPoiIndex = poi.lPoiIndex;
		ucFlag = poi.ucFlag;
		Reserved = poi.Reserved;
		u8Priority = poi.u8Priority;
	}

	/**
	 * Copies this POI's own fields (not the GPoi ones) into dest.
	 */
	public void copyInfoTo(PoiInfo dest) {
		dest.setGPoi(this);
		dest.language = language;
		dest.guid = guid;
		dest.poiType = poiType;
		dest.tipType = tipType;
		dest.naviTip = naviTip;
		dest.isLayerPoi = isLayerPoi;
		dest.deepType = deepType;
		dest.deepBundle = deepBundle != null ? new Bundle(deepBundle) : null;
		dest.pluginPackage = pluginPackage;
		dest.extras = extras != null ? new Bundle(extras) : null;
	}

	public PoiInfo copy() {
		PoiInfo poi = new PoiInfo();
		copyInfoTo(poi);
		return poi;
	}

	public String getName() {
		return szName;
	}

	/**
	 * The name, or the address when the point has no name.
	 */
	public String getDisplayName() {
		if (szName != null && szName.length() > 0) {
			return szName;
		}
		return szAddr;
	}

	@Override
	public String toString() {
		return getDisplayName();
	}
}
