package com.autonavi.xmgd.manager;

import android.os.Handler;
import android.os.Looper;

import com.autonavi.xm.navigation.engine.NaviBLImpl;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.poi.PoiInfo;

import java.util.ArrayList;

/**
 * The engine's search result callback of PoiManager. Each result is handed, on the main thread,
 * to the callbacks registered for its request number, which the engine's search hands back as the
 * last argument (the first one tells a keyword result from a nearest-POI result).
 */
class PoiCallbackImpl implements NaviBLImpl.GPoiCallback {
	private PoiManager owner;
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	PoiCallbackImpl(PoiManager owner) {
		this.owner = owner;
	}

	@Override
	public void GDBL_OnPoiResult(final int nReqId, final GStatus status,
			final PoiInfo[] poiList, final int count) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				ArrayList<SearchCallback> callbacks = owner.getItemsByType(count);
				for (SearchCallback callback : callbacks) {
					callback.onCallback(status, poiList, count);
				}
			}
		});
	}
}
