package com.autonavi.xm.navigation.server.poi;

/**
 * 行政区类型
 *
 */
public enum GAdareaType {

	/**
	 * 省
	 */
	ADAREA_TYPE_PROVINCE,

	/**
	 * 市
	 */
	ADAREA_TYPE_CITY,

	/**
	 * 乡
	 */
	ADAREA_TYPE_TOWN,

	/**
	 * 国界级
	 */
	ADAREA_TYPE_CHINA;

}
