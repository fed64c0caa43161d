/*
 * Offers a button that opens AroundSearch centred on the tapped point, passing its coordinates and
 * name in a Bundle under the "bundle" extra.
 */
package com.autonavi.xmgd.tip;

import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.search.AroundSearch;

/**
 * Tip 操作：周边搜索；地图视图按类型识别。
 */
public class TipNearbyPayload extends TipBasePayload {

	private static final long serialVersionUID = 1L;

	@Override
	public int getActionText() {
		return R.string.around_search_label_around;
	}

	/**
	 * 以该点为中心打开周边搜索（界面记入历史后启动它）
	 */
	@Override
	public void doAction(PoiInfo poi) {
		// Without a listener even the intent is not built.
		if (listener != null) {
			Bundle bundle = new Bundle();
			// Coord.x and Coord.y are passed unchanged as the integer extras "lon" and "lat".
			bundle.putInt("lon", poi.Coord.x);
			bundle.putInt("lat", poi.Coord.y);
			bundle.putString("name", poi.szName);
			bundle.putInt("mSearchStyle", 10);
			Intent intent = new Intent(activity, AroundSearch.class);
			intent.putExtra("bundle", bundle);
			// Uses action 17, the same code TipCallPayload uses for the dialer.
			listener.doStartActivity(17, intent);
		}
	}
}
