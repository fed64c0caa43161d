package com.autonavi.xm.navigation.engine;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.poi.PoiInfo;

/**
 * Listener for POI search results; nReqId ties a result to its request.
 */
public interface GPoiCallback {
	/** 城市搜索结果 */
	public final static int POI_RESULT_SEARCH = 0;

	/** 周边搜索结果 */
	public final static int POI_RESULT_NEAREST = 1;

	/**
	 * 搜索结果函数回调
	 * 
	 * @param nReqId
	 *            搜索请求Id
	 * @param status
	 * @param poiList
	 *            poiList
	 * @param count
	 *            poi结果的数量
	 */
	public void GDBL_OnPoiResult(int nReqId, GStatus status,
			PoiInfo[] poiList, int count);
}
