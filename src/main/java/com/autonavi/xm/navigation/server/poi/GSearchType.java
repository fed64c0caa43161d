package com.autonavi.xm.navigation.server.poi;

/**
 * 根据不同条件查询POI的查询类型
 *
 */
public enum GSearchType {

	/**
	 * 按POI名称检索
	 */
	GSEARCH_TYPE_NAME,

	/**
	 * 按POI分类检索
	 */
	GSEARCH_TYPE_CATEGORY,

	/**
	 * 按POI电话检索
	 */
	GSEARCH_TYPE_TEL,

	/**
	 * 按POI坐标周边检索
	 */
	GSEARCH_TYPE_AROUND,

	/**
	 * 按POI地址检索
	 */
	GSEARCH_TYPE_ADDRESS,

	/**
	 * 按POI相关路线检索
	 */
	GSEARCH_TYPE_ROUTEPOI,

	/**
	 * 按POI十字路口检索
	 */
	GSEARCH_TYPE_CROSS,

	/**
	 * 最大支持的检索类型
	 */
	GSEARCH_TYPE_MAX;

}
