package com.autonavi.xm.navigation.engine.dto;

public class GTPoiCategoryList {
	//the number of category items 
	public int lNumberOfCategory;
	//TP-POI service category information. POI category 
	public GTPoiCategory pCategory[];
	
	public GTPoiCategoryList( ){
		super( );
	}
	
	/**
	 * The count is stored as given and is not checked against the array length.
	 */
	public GTPoiCategoryList( int lNumberOfCategory,GTPoiCategory pCategory[] ){
		this.lNumberOfCategory = lNumberOfCategory;
		this.pCategory = pCategory;
		
		return ;
	}
}
