package com.autonavi.xm.navigation.engine.dto;

public class GTSearchCondition {
	//category(memo:the max catergory is 20)
	public short [] CategoryID = new short[20];
	//this parameter indicates how many sub categories are selected in the searching condition
	//also corresponds to categoryID
	public byte [] SubLevel = new byte[20];
	//administrative code
	public int nAdminCode;
	//search city boundary or circle or within area
	public int nAroundRange;
	//circle center location 
	public GCoord Coord;
	//keyword
	public String szKeyword;
	
	/**
	 * The passed arrays replace the 20-slot defaults, so their lengths are whatever the caller
	 * supplies; CategoryID and SubLevel entries correspond by index.
	 */
	public GTSearchCondition(	short [] CategoryID,
			byte [] SubLevel,
			int nAdminCode,
			int nAroundRange,
			GCoord Coord,
			String szKeyword){
				this.CategoryID = CategoryID;
				this.SubLevel = SubLevel;
				this.nAdminCode = nAdminCode;
				this.nAroundRange = nAroundRange;
				this.Coord = Coord;
				this.szKeyword = szKeyword;
				
				return ;
	}
}
