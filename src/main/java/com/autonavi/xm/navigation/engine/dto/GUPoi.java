/*
 * Holds one user POI record. The constructor stores coordinates, date, strings and the admin code
 * as given, but takes category and access permission as native integer codes and turns them into
 * enum values, so a caller building it from engine data passes raw ints rather than enums.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GAccessPermission;
import com.autonavi.xm.navigation.engine.enumconst.GUPoiCategory;

//User POI information
public class GUPoi {
	/**User POI information index*/
	public int nIndex;
	/**the final modified time*/
	public GDateTime dtLastUpdateTime;
	/**administrative code*/
	public int nAdminCode;
	/**coordinate*/
	public GCoord coord;
	/**category*/
	public GUPoiCategory eCategory;
	/**access control permission*/
	public GAccessPermission eAccessPermission;
	/**name*/
	public String szName;
	/**address*/
	public String szAddr;
	/**telephone*/
	public String szTel;
	/**image URL*/
	public String szImageURL;
	/**note*/
	public String szComment;
	
	/**构造函数*/
	public GUPoi(
			int nIndex,
			GDateTime dtLastUpdateTime,
			int nAdminCode,
			GCoord coord,
			int nCategory,
			int nAccessPermission,
			String szName,
			String szAddr,
			String szTel,
			String szImageURL,
			String szComment){
		this.nIndex = nIndex;
		this.dtLastUpdateTime = dtLastUpdateTime;
		this.nAdminCode = nAdminCode;
		this.coord = coord;
		// Category and permission arrive as integers and are resolved through each enum's own
		// valueOf, so how an unknown code is handled is decided in those enums, not here.
		this.eCategory = GUPoiCategory.valueOf( nCategory );
		this.eAccessPermission = GAccessPermission.valueOf( nAccessPermission );
		this.szName = szName;
		this.szAddr = szAddr;
		this.szTel = szTel;
		this.szImageURL = szImageURL;
		this.szComment = szComment;

		return ;
	}
}
