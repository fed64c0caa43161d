/*
 * Describes one drawable line: type, type correction code and level as bytes, plus its points.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 线状目标数据结构体
 */
public class GLineObject {

	public byte       cType;            /**< 线类型 */
	public byte       cTypeDt;          /**< 线类型修正码 */
	public byte       cZLevel;          /**< 线级别 */
	/**
	 * Stored as passed; nothing checks it against pPntArray's length.
	 */
	public int        nCount;           /**< 线坐标点个数 */
	public GFPoint[]     pPntArray;        /**< 线坐标 */
	
	public GLineObject(byte cType, byte cTypeDt, byte cZLevel, int nCount, GFPoint[] pPntArray){
		this.cType    = cType;
		this.cTypeDt  = cTypeDt;
		this.cZLevel  = cZLevel;
		this.nCount   = nCount;
		this.pPntArray= pPntArray;
	}
}
