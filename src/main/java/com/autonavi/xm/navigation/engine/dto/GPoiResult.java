/*
 * Carries a POI query result: the overall total, the index and number of items returned, and the
 * returned POIs. The counts are shorts, so values above 32767 do not fit.
 */
package com.autonavi.xm.navigation.engine.dto;

/*POI查询结果*/
public class GPoiResult {
	public short sNumberOfTotalItem;	//查询结果总数目
	public short sIndex;				//返回结果的索引
	public short sNumberOfItemGet;		//结果返回的数目
	public short Reserved;
	public GPoi[] pPOI;
	
	public GPoiResult(short sNumberOfTotalItem, short sIndex,
			short sNumberOfItemGet,short Reserved, GPoi[] pPOI) {
		this.sNumberOfTotalItem = sNumberOfTotalItem;
		this.sIndex = sIndex;
		this.sNumberOfItemGet = sNumberOfItemGet;
		this.Reserved = Reserved;
		this.pPOI = pPOI;
	}

	public GPoiResult() {
	}
}
