package com.autonavi.xm.navigation.server.poi;

/**
 * View回调接口
 *
 */
public interface GPoiBlCallback {
	/** 获取poi结果View回调接口
	 * @param sIndex 获取记录的位置索引
	 * @param sNumOfItems 获取记录的数量
	 */
	void GetPoiDataFun(int sIndex, int  sNumOfItems);
}
