/*
 * Converts a point object to and from a Bundle, storing its type, two levels, point and name
 * coordinates as separate int keys and its name as a string. disperseGPointObject returns null for
 * a null object, and assembleGPointObject rebuilds both coordinates from the split X and Y keys.
 */
package com.plugin.installapk.ar.util;

import android.os.Bundle;

import com.autonavi.xm.navigation.server.GCoord;
import com.autonavi.xm.navigation.server.map.GPointObject;

public class PointObjectInfo {
	
	// 类型
	public static final String TYPE = "POINT_OBJECT_TYPE";
	// 显示层级
	public static final String LEVLE = "POINT_OBJECT_LEVEL";
	// 逆层级
	public static final String REVER = "POINT_OBJECT_REVER";
	// 点坐标 x
	public static final String PNT_X = "POINT_OBJECT_PNT_X";
	// 点坐标 y
	public static final String PNT_Y = "POINT_OBJECT_PNT_Y";
	// 名字坐标 x
	public static final String PTNAME_X = "POINT_OBJECT_PTNAME_X";
	// 名字坐标 y
	public static final String PTNAME_Y = "POINT_OBJECT_PTNAME_Y";
	// 名字
	public static final String NAME = "POINT_OBJECT_NAME";
	
	public static GPointObject assembleGPointObject(Bundle bundle){
		int lType = bundle.getInt(TYPE);
		// Absent byte and int keys read back as 0, and an absent name reads back as null.
		byte cZLevel = bundle.getByte(LEVLE);
		byte cRever = bundle.getByte(REVER);
		int xPnt = bundle.getInt(PNT_X);
		int yPnt = bundle.getInt(PNT_Y);
		int xName = bundle.getInt(PTNAME_X);
		int yName = bundle.getInt(PTNAME_Y);
		String szName = bundle.getString(NAME);
		GCoord ptPnt = new GCoord(xPnt, yPnt);
		GCoord ptName = new GCoord(xName, yName);
		return new GPointObject(lType, cZLevel, cRever, ptPnt, ptName, szName);
	}

    public static Bundle disperseGPointObject(GPointObject pointObject){
		Bundle bundle = null;
		if(pointObject == null)
			return bundle;
		else{
			bundle = new Bundle();
			bundle.putInt(TYPE, pointObject.lType);
			bundle.putByte(LEVLE, pointObject.cZLevel);
			bundle.putByte(REVER, pointObject.cRever);
			// Both ptPnt and ptName must be non-null, since their fields are read directly.
			bundle.putInt(PNT_X, pointObject.ptPnt.x);
			bundle.putInt(PNT_Y, pointObject.ptPnt.y);
			bundle.putInt(PTNAME_X, pointObject.ptName.x);
			bundle.putInt(PTNAME_Y, pointObject.ptName.y);
			bundle.putString(NAME, pointObject.szName);
		    return bundle;
		}
	}	

}
