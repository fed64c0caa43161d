/*
 * POI label display choices keyed by ordinal: name and icon, name, icon, none.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GMapPoiLabel {// poi标注枚举

	GMAPPOI_LABEL_NAME_ICON, // 显示POI名称及图标
	GMAPPOI_LABEL_NAME, // 仅显示POI名称
	GMAPPOI_LABEL_ICON, // 仅显示POI图标
	GMAPPOI_LABEL_NONE; // 不显示POI
	/**
	 * 3 gives NONE; values outside 0..3 give null.
	 */
	public static final GMapPoiLabel valueOf(int value) {
		GMapPoiLabel[] tmpArray = GMapPoiLabel.values();
		return (value >= 0 && value < tmpArray.length) ? tmpArray[value] : null;
	}

}
