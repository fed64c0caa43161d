package com.autonavi.xm.navigation.server.poi;

/**
 * 查询类型
 *
 */
public enum GCandidateType {

	/**
	 * POI名称查询
	 */
	CANDIDATE_POI_NAME,

	/**
	 * POI名称查询（拼音）
	 */
	CANDIDATE_POI_SPELL,

	/**
	 * 行政区查询
	 */
	CANDIDATE_ADAREA_NAME,

	/**
	 * 道路交叉的查询
	 */
	CANDIDATE_CROSS_NAME,

	/**
	 * 道路交叉的查询（拼音）
	 */
	CANDIDATE_CROSS_SPELL;
}
