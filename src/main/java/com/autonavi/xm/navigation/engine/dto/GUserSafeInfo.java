/*
 * Holds one user-defined safety alert entry: position, category, speed, angle, name and date/time,
 * and is serializable. It also translates between the engine's category enum and a separate set of
 * integer type codes kept in the nested Type class. CategoryToType goes from the stored category
 * to a code, and TypeToCategory goes back the other way. The no-argument constructor stamps the
 * current date and time, which clone then overwrites.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GSafeCategory;

import java.io.Serializable;

//Users can customize security information
public class GUserSafeInfo implements Serializable{
	
	/**
	 * Fixed serialization version; changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	
	/**User-defined security information of different cities of the Tuple index, automatically assigned*/
	public int nIndex;
	/**Identification, users can operate on entries when the use*/
	public int nId;
	/**Type*/
	public GSafeCategory eCategory;
	/**Speed*/
	public short nSpeed;
	/**Angle*/
	public short nAngle;
	/**The adcode of the original information*/
	public int lAdminCode;
	/**coordinate*/
	public GCoord coord;
	/**Name*/
	public String szName;
	/**Date*/
	public GDate Date;
	/**Time*/
	public GTime Time;
	
	/**
	 * Leaves coord, szName and lAdminCode at their defaults (null, null, 0) and fills Date and
	 * Time from the system clock in the local time zone.
	 */
	public GUserSafeInfo()
	{	
		this.nIndex = 0;
		this.nId = 0;
		this.eCategory = GSafeCategory.GSAFE_CATEGORY_SURVEILLANCE_CAMERA;
		this.nSpeed = 0;
		this.nAngle = 0;
		long curtime = System.currentTimeMillis();
		java.util.Date curdate=new java.util.Date(curtime);
		// java.util.Date counts years from 1900 and months from 0, so a year of 2024 gives getYear
		// 124, minus 100 is 24; March gives getMonth 2, plus 1 is 3.
		GDate curDate=new GDate((short) (byte) (curdate.getYear()-100), (byte) (curdate.getMonth()+1), (byte) curdate.getDate());
		this.Date = curDate;
		GTime curTime=new GTime((byte) curdate.getHours(), (byte) curdate.getMinutes(), (byte) curdate.getSeconds());
		this.Time = curTime;
		
	}
	
	/**
	 * Takes the category as a native integer code; the admin code parameter is stored in
	 * lAdminCode.
	 */
	public GUserSafeInfo(	int nIndex,
			int nId,
			int nOldAdminCode,
			int nCategory,
			GCoord coord,
			short nSpeed,
			short nAngle,
			String szName,
			GDate Date,
			GTime Time){
		this.nIndex = nIndex;
		this.nId = nId;
		this.lAdminCode = nOldAdminCode;
		this.eCategory = GSafeCategory.valueOf( nCategory );
		this.coord = coord;
		this.nSpeed = nSpeed;
		this.nAngle = nAngle;
		this.szName = szName;
		this.Date = Date;
		this.Time = Time;
		return ;
	}
	
	/**
	 * Same as the integer overload but takes the category enum directly, with no conversion.
	 */
	public GUserSafeInfo(int nIndex,
			int nId,
			int nOldAdminCode,
			GSafeCategory eCategory,
			GCoord coord,
			short nSpeed,
			short nAngle,
			String szName,
			GDate Date,
			GTime Time){
		this.nIndex = nIndex;
		this.nId = nId;
		this.lAdminCode = nOldAdminCode;
		this.eCategory = eCategory;
		this.coord = coord;
		this.nSpeed = nSpeed;
		this.nAngle = nAngle;
		this.szName = szName;
		this.Date = Date;
		this.Time = Time;
		return ;
	}
	
	// maps the native category value to a safety info type
	public int CategoryToType()
	{
		// Starts from the surveillance camera code (3), so any nativeValue not listed below maps
		// to 3; for example nativeValue 4 gives 38 and nativeValue 1 gives 26.
		int nResult = GUserSafeInfo.Type.TYPE_SURVEILLANCE_CAMERA;
		switch(eCategory.nativeValue){
		case 1:
			nResult = GUserSafeInfo.Type.TYPE_SPEEDLIMIT1;
			break;
		case 4:
			nResult = GUserSafeInfo.Type.TYPE_RESTRICTION_CAMERA;
			break;
		case 5:
			nResult = GUserSafeInfo.Type.TYPE_ILLEGAL_CAMERA;
			break;
		case 29:
			nResult = GUserSafeInfo.Type.TYPE_LANE_CAMERA;
			break;
		default:
			break;
		}
		return nResult;
	}
	
	public GSafeCategory TypeToCategory(int nPoiCategory)
	{
		// Uses no instance state. All twelve speed limit codes from 26 to 37 collapse into one
		// category, so a round trip from code 30 comes back through CategoryToType as 26; an
		// unlisted code falls back to the surveillance camera category.
		GSafeCategory nResult = GSafeCategory.GSAFE_CATEGORY_SURVEILLANCE_CAMERA;
		switch(nPoiCategory){
		case GUserSafeInfo.Type.TYPE_SURVEILLANCE_CAMERA:
			nResult = GSafeCategory.GSAFE_CATEGORY_SURVEILLANCE_CAMERA;
			break;
		case GUserSafeInfo.Type.TYPE_SPEEDLIMIT1:
		case GUserSafeInfo.Type.TYPE_SPEEDLIMIT2:
		case GUserSafeInfo.Type.TYPE_SPEEDLIMIT3:
		case GUserSafeInfo.Type.TYPE_SPEEDLIMIT4:
		case GUserSafeInfo.Type.TYPE_SPEEDLIMIT5:
		case GUserSafeInfo.Type.TYPE_SPEEDLIMIT6:
		case GUserSafeInfo.Type.TYPE_SPEEDLIMIT7:
		case GUserSafeInfo.Type.TYPE_SPEEDLIMIT8:
		case GUserSafeInfo.Type.TYPE_SPEEDLIMIT9:
		case GUserSafeInfo.Type.TYPE_SPEEDLIMIT10:
		case GUserSafeInfo.Type.TYPE_SPEEDLIMIT11:
		case GUserSafeInfo.Type.TYPE_SPEEDLIMIT12:
			nResult = GSafeCategory.GSAFE_CATEGORY_SPEEDLIMIT;
			break;
		case GUserSafeInfo.Type.TYPE_LANE_CAMERA:
			nResult = GSafeCategory.GSAFE_CATEGORY_LANE_CAMERA;
			break;
		case GUserSafeInfo.Type.TYPE_RESTRICTION_CAMERA:
			nResult = GSafeCategory.GSAFE_CATEGORY_RESTRICTION_CAMERA;
			break;
		case GUserSafeInfo.Type.TYPE_ILLEGAL_CAMERA:
			nResult = GSafeCategory.GSAFE_CATEGORY_ILLEGAL_CAMERA;
			break;
		default:
			break;
		}
		return nResult;
	}
	
	public GUserSafeInfo clone(){
		// Starts from the default constructor and then overwrites every field. coord and Date are
		// cloned and must be non-null. Time and szName keep the same references as the source, and
		// the category is looked up again from its nativeValue.
		GUserSafeInfo uposi = new GUserSafeInfo();
		uposi.coord = coord.clone();
		uposi.Date = Date.clone();
		uposi.eCategory=GSafeCategory.valueOf(eCategory.nativeValue);
		uposi.lAdminCode=lAdminCode;
		uposi.nAngle=nAngle;
		uposi.nIndex=nIndex;
		uposi.nId=nId;
		uposi.nSpeed=nSpeed;
		uposi.szName=szName;
		uposi.Time = Time; 
		return uposi;//lint !e1539
	}
	
	/**
	 * Replaces a null name with an empty string and stores it, so after this call szName is never
	 * null.
	 */
	public String getName(){
		if (szName==null)
			szName="";
		return szName;
	}
	
	public boolean isSame(GUserSafeInfo info)
	{
		// Two entries count as the same only when their x and y coordinates match; name, category
		// and the other fields are ignored. Both coord fields must be non-null.
		if (coord.x==info.coord.x && coord.y==info.coord.y)
			return true;
		return false;
	}

/**
 * Integer type codes used by CategoryToType and TypeToCategory; the speed limit codes form the
 * contiguous range 26 to 37.
 */
public static class Type {
				/** Speedlimit sign*/
				public static final int TYPE_SPEEDLIMIT1 = 26;
				public static final int TYPE_SPEEDLIMIT2 = 27;
				public static final int TYPE_SPEEDLIMIT3 = 28;
				public static final int TYPE_SPEEDLIMIT4 = 29;
				public static final int TYPE_SPEEDLIMIT5 = 30;
				public static final int TYPE_SPEEDLIMIT6 = 31;
				public static final int TYPE_SPEEDLIMIT7 = 32;
				public static final int TYPE_SPEEDLIMIT8 = 33;
				public static final int TYPE_SPEEDLIMIT9 = 34;
				public static final int TYPE_SPEEDLIMIT10 = 35;
				public static final int TYPE_SPEEDLIMIT11 = 36;
				public static final int TYPE_SPEEDLIMIT12 = 37;
				
				/** Monitoring */
				public static final int TYPE_SURVEILLANCE_CAMERA = 3;
				/** Limiting monitoring*/
				public static final int TYPE_RESTRICTION_CAMERA = 38;
				/** Illegal monitoring*/
				public static final int TYPE_ILLEGAL_CAMERA = 39;
				/** Lane monitoring*/
				public static final int TYPE_LANE_CAMERA = 40;

	}
}
