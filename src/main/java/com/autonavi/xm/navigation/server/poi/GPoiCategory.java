/*
 * Describes a POI category as a tree node: an id, a name and child categories in pSubCategory,
 * whose count is kept in the separate short nNumberOfSubCategory.
 */
package com.autonavi.xm.navigation.server.poi;

/**
 * POI 类别结构描述
 *
 */
public class GPoiCategory {

	public GPoiCategory() {
		lCategoryID = 0;
		nNumberOfSubCategory = 0;
		Reserved = 0;
		szName = null;
		pSubCategory = null;
	}

	/**
	 * The array is kept by reference and its length is not compared with nNumberOfSubCategory, so
	 * callers must keep the two in step.
	 */
	public GPoiCategory(int lCategoryID, short nNumberOfSubCategory, short reserved,
			            String szName, GPoiCategory[] pSubCategory) {
		this.lCategoryID = lCategoryID;
		this.nNumberOfSubCategory = nNumberOfSubCategory;
		this.Reserved = reserved;
		this.szName = szName;
		this.pSubCategory = pSubCategory;
	}

	/**
	 * POI Category ID
	 */
	public int lCategoryID;

	/**
	 * POI Subcategory Number
	 */
	public short nNumberOfSubCategory;

	/**
	 * reserved
	 */
	public short Reserved; 

	/**
	 * POI Category Name
	 */
	public String szName;

	/**
	 * POI Subcategory List
	 */
	public GPoiCategory[] pSubCategory;

}
