package com.autonavi.xm.navigation.engine.dto;

//TP-POI service category information
public class GTPoiCategory{
	//category ID
	public int lCategoryID;
	//two bytes reserved for future use
	public short Reserved;
	//sub category number
	public short nNumberOfSubCategory;
	//category name
	public String szName;	
	//sub category
	public GTPoiCategory[] pSubCategory;
	
	/**
	 * Note the argument order: nNumberOfSubCategory comes before Reserved here, the reverse of the
	 * field order, so callers must pass them in this order.
	 */
	public GTPoiCategory( int lCategoryID,
			short nNumberOfSubCategory,
			short Reserved,
			String szName,
			GTPoiCategory[] pSubCategory){
		this.lCategoryID = lCategoryID;
		this.Reserved = Reserved;
		this.nNumberOfSubCategory = nNumberOfSubCategory;
		this.szName = szName;
		this.pSubCategory = pSubCategory;
		
		return ;
	}
}
