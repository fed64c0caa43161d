/*
 * Selects a page of POI records by start index and item count; both are shorts, so each is capped
 * at 32767.
 */
package com.autonavi.xm.navigation.server.poi;

/**
 * 获取POI列表的输入参数
 * 
 */
public class GGetPoiInput {

	public GGetPoiInput() {
		sIndex = 0;
		sNumberOfItemToGet = 0;
	}

	public GGetPoiInput(short sIndex, short sNumberOfItemToGet) {
		this.sIndex = sIndex;
		this.sNumberOfItemToGet = sNumberOfItemToGet;
	}

	public short sIndex; // 获取记录的位置索引
	public short sNumberOfItemToGet; // 获取记录的数量

}
