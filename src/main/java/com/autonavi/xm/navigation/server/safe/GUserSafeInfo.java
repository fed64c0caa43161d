/*
 * Holds one user-defined safety point: its category, coordinate, speed, angle, name and timestamp.
 * A second numbering scheme lives in the nested Type class, and CategoryToType and TypeToCategory
 * convert between the two. The no-argument constructor stamps the entry with the current local
 * time. clone and isSame build on the fields that the constructors fill.
 */
package com.autonavi.xm.navigation.server.safe;

import com.autonavi.xm.navigation.server.GCoord;
import com.autonavi.xm.navigation.server.GDate;
import com.autonavi.xm.navigation.engine.dto.GTime;

import java.util.Date;

public class GUserSafeInfo {
	public int nIndex;// INDEX
	public int lAdminCode;// 行政编码
	public GSafeCategory eCategory;// 安全区信息类型
	public GCoord coord;// 安全区坐标
	public short nSpeed;// 速度
	public short nAngle;// 角度
	public String szName;// 安全区名称
	public GDate Date;
	public GTime Time;
	
	/**
	 * eCategory is resolved through GSafeCategory.valueOf, so a code no constant carries leaves
	 * the field null.
	 */
	public GUserSafeInfo(int nIndex, int lAdminCode, int eCategory,
			GCoord coord, short nSpeed, short nAngle, String szName, GDate date, GTime time) {
		this.nIndex = nIndex;
		this.lAdminCode = lAdminCode;
		this.eCategory = GSafeCategory.valueOf(eCategory);
		this.coord = coord;
		this.nSpeed = nSpeed;
		this.nAngle = nAngle;
		this.szName = szName;
		this.Date = date;
		this.Time = time;
	}
	
	public GUserSafeInfo(int nIndex, int lAdminCode, GSafeCategory eCategory,
			GCoord coord, short nSpeed, short nAngle, String szName, GDate date, GTime time) {
		this.nIndex = nIndex;
		this.lAdminCode = lAdminCode;
		this.eCategory = eCategory;
		this.coord = coord;
		this.nSpeed = nSpeed;
		this.nAngle = nAngle;
		this.szName = szName;
		this.Date = date;
		this.Time = time;
	}
	
	/**
	 * coord, szName and lAdminCode keep their Java defaults of null and zero here. clone relies on
	 * this constructor and then overwrites every field, including Date and Time.
	 */
	public GUserSafeInfo() {
		this.nIndex = 0;
		this.eCategory = GSafeCategory.GSAFE_CATEGORY_SURVEILLANCE_CAMERA;
		this.nSpeed = 0;
		this.nAngle = 0;
		long mCurrentTime = System.currentTimeMillis();
		Date date = new Date(mCurrentTime);
		// Date.getYear() counts from 1900, so subtracting 100 gives years past 2000; a year 24
		// past 2000 gives 124 - 100 = 24. The byte cast wraps any result above 127.
		short year = (short) (byte) (date.getYear() - 100);
		// getMonth() is zero-based, so 1 is added: January is 1.
		this.Date = new GDate(year,(byte) (date.getMonth()+1),(byte) date.getDate());
		this.Time = new GTime((byte)date.getHours(),(byte)date.getMinutes(),(byte)date.getSeconds());
	}
	
	
	/**
	 * Returns a Type code, with TYPE_SURVEILLANCE_CAMERA (3) as the default. GSAFE_CATEGORY_ALL
	 * has no case and so yields 3. Speed limits always give TYPE_SPEEDLIMIT1 (26), so the twelve
	 * speed-limit types cannot be told apart after a round trip. Switching on a null eCategory
	 * throws NullPointerException.
	 */
	public int CategoryToType() {
		int type = GUserSafeInfo.Type.TYPE_SURVEILLANCE_CAMERA;
		switch (eCategory) {
		case GSAFE_CATEGORY_SPEEDLIMIT:
			type = GUserSafeInfo.Type.TYPE_SPEEDLIMIT1;
			break;
		case GSAFE_CATEGORY_SURVEILLANCE_CAMERA:
			type = GUserSafeInfo.Type.TYPE_SURVEILLANCE_CAMERA;
			break;	
		case GSAFE_CATEGORY_RESTRICTION_CAMERA:
			type = GUserSafeInfo.Type.TYPE_RESTRICTION_CAMERA;
			break;	
		case GSAFE_CATEGORY_ILLEGAL_CAMERA:
			type = GUserSafeInfo.Type.TYPE_ILLEGAL_CAMERA;
			break;	
		case GSAFE_CATEGORY_LANE_CAMERA:
			type = GUserSafeInfo.Type.TYPE_LANE_CAMERA;
			break;	
		}
		return type;
	}
	
	/**
	 * Any code from 26 to 37 becomes GSAFE_CATEGORY_SPEEDLIMIT, so type 30 maps to the speed-limit
	 * category and CategoryToType then returns 26. Codes with no case, such as 0, fall back to the
	 * surveillance category. The method reads only its argument and never sets eCategory.
	 */
	public GSafeCategory TypeToCategory(int type) {
		GSafeCategory category = GSafeCategory.GSAFE_CATEGORY_SURVEILLANCE_CAMERA;
		switch (type) {
		case GUserSafeInfo.Type.TYPE_SURVEILLANCE_CAMERA:
			category = GSafeCategory.GSAFE_CATEGORY_SURVEILLANCE_CAMERA;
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
			category = GSafeCategory.GSAFE_CATEGORY_SPEEDLIMIT;
			break;
		case GUserSafeInfo.Type.TYPE_RESTRICTION_CAMERA:
			category = GSafeCategory.GSAFE_CATEGORY_RESTRICTION_CAMERA;
			break;
		case GUserSafeInfo.Type.TYPE_ILLEGAL_CAMERA:
			category = GSafeCategory.GSAFE_CATEGORY_ILLEGAL_CAMERA;
			break;
		case GUserSafeInfo.Type.TYPE_LANE_CAMERA:
			category = GSafeCategory.GSAFE_CATEGORY_LANE_CAMERA;
			break;
		}
		return category;
	}
	

	@Override
	public GUserSafeInfo clone() {
		// The new object's date and time start at the current moment, but both are replaced below,
		// so the copy keeps this object's timestamp.
		GUserSafeInfo info = new GUserSafeInfo();
		info.coord = this.coord.clone();
		info.Date = this.Date.clone();
		// The round trip through the native code returns the same enum constant, because every
		// constant's code is distinct; a null eCategory throws NullPointerException here.
		info.eCategory = GSafeCategory.valueOf(this.eCategory.nativeValue);
		info.lAdminCode = this.lAdminCode;
		info.nAngle = this.nAngle;
		info.nIndex = this.nIndex;
		info.nSpeed = this.nSpeed;
		info.szName = this.szName;
		// Time is assigned by reference, so the copy and this object share one GTime. coord and
		// Date go through their own clone methods instead.
		info.Time = this.Time;
		return info;
	}
	
	/**
	 * A null name is replaced by an empty string and stored in szName, so this getter changes the
	 * object on first call.
	 */
	public String getName(){
		if (szName == null) {
			szName = "";
		}
		return szName;
		
	}
	
	/**
	 * Two entries count as the same point when their coordinates match exactly; name, category,
	 * speed and time are ignored. Either coord being null throws NullPointerException.
	 */
	public boolean isSame(GUserSafeInfo info) {
		return (this.coord.x == info.coord.x) && (this.coord.y == info.coord.y);
	}

/**
 * Numeric type codes used only by the two converters above. These values differ from
 * GSafeCategory's native codes; TYPE_SPEEDLIMIT3 is 28, which is also the surveillance category's
 * nativeValue, so the two schemes must not be mixed.
 */
public static class Type {
	public static final int TYPE_SURVEILLANCE_CAMERA = 3;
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
	public static final int TYPE_RESTRICTION_CAMERA = 38;
	public static final int TYPE_ILLEGAL_CAMERA = 39;
	public static final int TYPE_LANE_CAMERA = 40;
}
}
