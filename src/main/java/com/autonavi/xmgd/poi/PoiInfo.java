package com.autonavi.xmgd.poi;

import android.os.Bundle;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;

public class PoiInfo extends GPoi {
	private static final long serialVersionUID = 1L;
	public GLanguage language;
	public int poiType;
	public int tipType;
	public boolean naviTip;
	public boolean isLayerPoi;
	public int deepType;
	public Bundle deepBundle;
	public String pluginPackage;
	public Bundle extras;

	public PoiInfo() {
		super();
	}
	public PoiInfo(GCoord coord) {
		this();
	}
	public PoiInfo(GCoord coord, GLanguage language) {
		this();
	}
	public static PoiInfo fromGPoi(GPoi poi, GLanguage language) { return null; }
	public static PoiInfo fromPoi(GPoi poi, GLanguage language) { return null; }
	public PoiInfo copy() { return null; }
	public String getName() { return szName; }
	public String getDisplayName() { return szName; }
}
