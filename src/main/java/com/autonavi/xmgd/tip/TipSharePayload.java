/*
 * Offers a "share" button that passes the tapped point to SharePosition and shows an error toast
 * when sharing fails.
 */
package com.autonavi.xmgd.tip;

import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.share.SharePosition;

/**
 * Tip 操作：分享；地图视图按类型识别。
 */
public class TipSharePayload extends TipBasePayload {

	private static final long serialVersionUID = 1L;

	@Override
	public int getActionText() {
		return R.string.tip_share;
	}

	/**
	 * 把该点的位置（名称、所在区域与链接）交给系统分享；失败时经 listener 提示
	 */
	@Override
	public void doAction(PoiInfo poi) {
		// The error toast appears only when share returns false and a listener is set.
		if (!SharePosition.getInstance().share(activity, poi, null, null, null) && listener != null) {
			listener.showToast(R.string.alert_share_error);
		}
	}
}
