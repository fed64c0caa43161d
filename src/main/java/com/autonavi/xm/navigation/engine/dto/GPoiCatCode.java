/*
 * Holds POI search category codes in two int arrays. The no-argument constructor sizes each array
 * to 200 entries, and the other constructor keeps the caller's arrays without checking their
 * length.
 */
package com.autonavi.xm.navigation.engine.dto;

import java.io.Serializable;

public class GPoiCatCode implements Serializable{
	private static final int GMAX_POI_CAT_NUM = 200;
	
	// 各搜索条件的数量
	public int[] vnCatCodeCnt;
	// 搜索条件(0:第一条，1:第二条，... 100:第一条smart分类，101:第二条smart分类，...)
	public int[] vnCatCode;

	public GPoiCatCode(int[] vnCatCodeCnt,int[] vnCatCode)
	{
		this.vnCatCodeCnt = vnCatCodeCnt;
		this.vnCatCode = vnCatCode;
	}
	
	public GPoiCatCode() {
		vnCatCodeCnt = new int[GMAX_POI_CAT_NUM];
		vnCatCode = new int[GMAX_POI_CAT_NUM];
	}
}
