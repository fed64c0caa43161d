/*
 * Offers a "call" button that opens the dialer with the point's phone number.
 */
package com.autonavi.xmgd.tip;

import android.content.Intent;
import android.net.Uri;

import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.poi.PoiInfo;

/**
 * Tip 操作：拨打该点电话；地图视图按类型识别。
 */
public class TipCallPayload extends TipBasePayload {

	private static final long serialVersionUID = 1L;

	@Override
	public int getActionText() {
		return R.string.tip_call;
	}

	/**
	 * 打开拨号界面，号码为该点的电话（动作 17：界面启动它并留在原处）
	 */
	@Override
	public void doAction(PoiInfo poi) {
		// Without a listener the tap does nothing.
		if (listener != null) {
			// ACTION_DIAL only opens the dialer with the number filled in; it does not place the
			// call.
			listener.doStartActivity(17, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + poi.szTel)));
		}
	}
}
