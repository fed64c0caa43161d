/*
 * Groups the line objects of one map data tile with their count, stored as given.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 线数据切片
 */
public class GLineTile {

	public int nLineNum;           /**< 线个数 */
	public GLineObject[] pstLine;            /**< 线数据数组 */
	
	public GLineTile(int nLineNum, GLineObject[] pstLine){
		this.nLineNum = nLineNum;
		this.pstLine  = pstLine;
	}
}
