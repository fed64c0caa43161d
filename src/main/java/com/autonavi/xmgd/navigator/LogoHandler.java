package com.autonavi.xmgd.navigator;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.xmgd.utility.Tool;

/**
 * Main-looper handler of Logo. 101: one countdown tick; 102: the countdown has ended; 500: the
 * base data is complete; 501: the base data is incomplete (sent by LogoDataCheckThread).
 */
class LogoHandler extends Handler {
	private final Logo logo;

	LogoHandler(Logo logo, Looper looper) {
		super(looper);
		this.logo = logo;
	}

	@Override
	public void handleMessage(Message msg) {
		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[Logo] handleMessage " + msg.what);
		}
		switch (msg.what) {
		case 101:
			logo.countDown();
			break;
		case 102:
			// Map is started by whichever comes last: the end of the countdown here, or the
			// engine start in LogoNaviServiceConnection.
			if (logo.dataCheckDone && logo.operatorService != null) {
				logo.startMap();
			}
			break;
		case 500:
			logo.dataCheckDone = true;
			logo.playWelcomeAndStartService();
			break;
		case 501:
			// Missing base data is fetched in the data manager, which restarts the app when it is
			// in. The splash is not left beneath it.
			logo.startDataUpdate();
			logo.finish();
			break;
		default:
			break;
		}
	}
}
