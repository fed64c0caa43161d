/*
 * Describes one point drawn on the map: its type, flags, image id, direction, sign and geographic
 * point, plus a name.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GPointObject {
	public int nType; // 类型
	public byte u8LargeType; // 大类可扩展,由应用指定
	public byte u8Flag;
	public GObjectId stImageID; // 图片ID,结合操纵表中的矢量图片
	/**
	 * A signed Java short holds the stated 0 to 360 range with room to spare.
	 */
	public short u16Angle; // 地图方向, [0~360]
	public short u16Sign; // 符号位,默认为符号图
	public GFPoint stPnt; // 点的具体 Geo 坐标信息,单个Geo点
	public String czName; // 存储该点的对应名字

	public GPointObject(int nType, byte u8LargeType, byte u8Flag, GObjectId stImageID, short u16Angle, short u16Sign,
			GFPoint stPnt, String czName) {
		this.nType = nType;
		this.u8LargeType = u8LargeType;
		this.u8Flag = u8Flag;
		this.stImageID = stImageID;
		this.u16Angle = u16Angle;
		this.u16Sign = u16Sign;
		this.stPnt = stPnt;
		this.czName = czName;
	}
}
