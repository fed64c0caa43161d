/*
 * Describes a point to draw on the map: its type, display level, position, label position and
 * name.
 */
package com.autonavi.xm.navigation.server.map;

import com.autonavi.xm.navigation.server.GCoord;

public class GPointObject {
	/**
	 * An lType value that marks a voice point.
	 */
	public static final int POINT_TYPE_VOICE = 57; ///< 语音
	
	public int lType;                   	///< 点类型
	public byte cZLevel;                 ///< 点显示的级别，如果为0则于系统的级一致
	public byte cRever;                  ///< 保留
	public GCoord ptPnt;                	///< 点的坐标
	public GCoord ptName;               	///< 点名的坐标，如果点名坐标和点坐标重合，表示无点名
	public String szName;               	///< 点名
	
	/**
	 * The arguments are stored without checks. A ptName equal to ptPnt means the point has no
	 * label, as the field comment says.
	 */
	public GPointObject(int intType, byte cZLevel, byte cRever,	GCoord ptPnt, GCoord ptName, String szName) {
		super();
		this.lType = intType;
		this.cZLevel = cZLevel;
		this.cRever = cRever;
		this.ptPnt = ptPnt;
		this.ptName = ptName;
		this.szName = szName;
	}
	
}
