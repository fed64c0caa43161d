/*
 * Carries extended details for one administrative area: a code, province, city and town names, an
 * int nTel, a center coordinate, a bHasData flag and a byte count. Both constructors only assign
 * the fields they receive, with no checks.
 */
package com.autonavi.xm.navigation.server.poi;

import com.autonavi.xm.navigation.server.GCoord;

/**
 * 行政区信息
 *
 */
public class GAdareaInfoEx {

	/**
	 * The defaults leave every name and coorCenter null, so readers check for null before use.
	 */
	public GAdareaInfoEx() {
		lAdminCode = 0;
		szProvName = null;
		szCityName = null;
		szTownName = null;
		nTel = 0;
		coorCenter = null;
		bHasData = false;
		nNumberOfBytes = 0;
	}

	public GAdareaInfoEx(int lAdminCode, String szProvName, String szCityName, String szTownName, int nTel, GCoord coorCenter, 
			             boolean bHasData, int nNumberOfBytes){
		this.lAdminCode =	lAdminCode;
		this.szProvName =	szProvName;
		this.szCityName = 	szCityName;
		this.szTownName = 	szTownName;
		this.nTel =			nTel;
		this.coorCenter =	coorCenter;
		this.bHasData =		bHasData;
		this.nNumberOfBytes	= nNumberOfBytes;
	}
	
	public int 		lAdminCode;
	public String	szProvName;
	public String	szCityName;
	public String	szTownName;
	public int		nTel;
	public GCoord	coorCenter;
	public boolean	bHasData;
	public int		nNumberOfBytes;
}
