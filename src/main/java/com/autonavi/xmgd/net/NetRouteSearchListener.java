package com.autonavi.xmgd.net;

import com.autonavi.xmgd.poi.PoiInfo;

/**
 * 沿途网络搜索的结果
 */
public interface NetRouteSearchListener {

	/**
	 * 没有结果或请求失败
	 * @param errCode 服务端返回码，请求失败时为 -1
	 */
	void onNoData(int errCode);

	void onSearchByRouteResult(PoiInfo[] pois);
}
