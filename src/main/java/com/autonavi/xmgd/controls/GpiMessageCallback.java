/*
 * Engine message callback that refreshes the activity's zoom-level text when a message's what
 * field equals 1025 and ignores every other message.
 */
package com.autonavi.xmgd.controls;

import android.os.Message;

import com.autonavi.xm.navigation.engine.GpiTM.IGPICallback;

class GpiMessageCallback implements IGPICallback {
	private GDMapActivity mapActivity;
	
	GpiMessageCallback(GDMapActivity activity) {
		this.mapActivity = activity;
	}

	@Override
	public void onHandleMessage(Message msg) {
		if (msg.what == 1025) {
			mapActivity.updateZoomLevelText();
		}
	}
}
