/*
 * Holds the top-level array of GPoiCategory trees with an int count, both stored as passed; the
 * default constructor leaves the array null.
 */
package com.autonavi.xm.navigation.server.poi;

/**
 * POI 类别结构列表
 *
 */
public class GPoiCategoryList {

	public GPoiCategoryList() {
		lNumberOfCategory = 0;
		pCategory = null;
	}

	public GPoiCategoryList(int lNumberOfCategory, GPoiCategory[] pCategory) {
		this.lNumberOfCategory = lNumberOfCategory;
		this.pCategory = pCategory;
	}

	public int lNumberOfCategory;
	public GPoiCategory[] pCategory;
}
