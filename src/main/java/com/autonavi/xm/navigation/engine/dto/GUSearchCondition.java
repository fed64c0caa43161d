package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GSearchType;
import com.autonavi.xm.navigation.engine.enumconst.GUPoiCategory;

//TUPOI search conditions
public class GUSearchCondition {
    //search type, using enumeration GSearchType
    public GSearchType eSearchType;
    //administrative code. 
    public int nAdminCode;
    //Around range ,it is valid only at GSEARCH_TYPE_AROUND
    public int nAroundRange;
    //coordinate. It is valid only at GSEARCH_TYPE_AROUND
    public GCoord Coord;
    //category
    public GUPoiCategory eCategory;
    //keyword
    public String szKeyword;
    
    public GUSearchCondition( 
			int nSearchType,
			int nAdminCode,
			int nAroundRange,
			GCoord Coord,
			int nCategory,
			String szKeyword){
    	// Search type and category are converted from raw integers through their enum valueOf
    	// lookups.
    	this.eSearchType = GSearchType.valueOf( nSearchType );
    	this.nAdminCode = nAdminCode;
    	// Range and Coord are stored for every search type, although the field comments say they
    	// only matter for around searches.
    	this.nAroundRange = nAroundRange;
    	this.Coord = Coord;
    	this.eCategory = GUPoiCategory.valueOf( nCategory );
    	this.szKeyword = szKeyword;
    	
		return ;
	}
}
