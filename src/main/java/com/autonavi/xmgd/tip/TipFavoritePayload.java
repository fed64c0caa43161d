/*
 * Offers a "favorite" button that saves the point for the current user and reports the outcome.
 */
package com.autonavi.xmgd.tip;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.poi.FavoriteAddress;
import com.autonavi.xmgd.poi.PoiInfo;

/**
 * Tip 操作：收藏；地图视图按类型识别。
 */
public class TipFavoritePayload extends TipBasePayload {

	private static final long serialVersionUID = 1L;

	@Override
	public int getActionText() {
		return R.string.store;
	}

	/**
	 * 存入当前用户的收藏夹，成功与否经 listener 提示
	 */
	@Override
	public void doAction(PoiInfo poi) {
		// The favorite is saved even when no listener is set; only the toast depends on the
		// listener.
		boolean added = PoiManager.getInstance().markAsFavorite(FavoriteAddress.fromPoiInfo(poi),
				NaviApplication.userid);
		if (listener != null) {
			// The boolean from markAsFavorite chooses between the success message and the failure
			// message.
			listener.showToast(added ? R.string.toast_stowsucess : R.string.strFavCollFail);
		}
	}
}
