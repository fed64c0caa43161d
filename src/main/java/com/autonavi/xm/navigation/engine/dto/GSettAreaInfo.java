/*
 * Describes one small area by its ID and name, plus the POIs inside it as a count and an array,
 * stored without checking that they agree.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GSettAreaInfo {
	//小区域标识
	public int lSettAreaID;
	//小区域名称
	public String szName;
	//小区域内部POI个数
	public int lNumberOfInsidePOI;
	//小区域内部POI数组指针
	public GSettAreaInsidePoi[] pInsidePOI;

	public GSettAreaInfo(int lSettAreaID, String szName,
			int lNumberOfInsidePOI, GSettAreaInsidePoi[] pInsidePOI) {
		this.lSettAreaID = lSettAreaID;
		this.szName = szName;
		this.lNumberOfInsidePOI = lNumberOfInsidePOI;
		this.pInsidePOI = pInsidePOI;
	}

	public GSettAreaInfo() {
	}
}
