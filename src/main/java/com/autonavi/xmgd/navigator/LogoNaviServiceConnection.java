package com.autonavi.xmgd.navigator;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.service.plugin.NaviServiceBinder;
import com.autonavi.xmgd.utility.Tool;

/**
 * Connection of Logo to NaviService. When bound, the binder starts the engine; with the countdown
 * already over Map is started at once, otherwise message 102 starts it. A failed engine start
 * shows the restart prompt (dialog 1).
 */
class LogoNaviServiceConnection implements ServiceConnection {
	private final Logo logo;

	LogoNaviServiceConnection(Logo logo) {
		this.logo = logo;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		logo.naviServiceBound = true;
		NaviServiceBinder binder = (NaviServiceBinder) service;
		GStatus status = binder.startEngine();
		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[Logo] startEngine :" + status);
		}
		if (status == GStatus.GD_ERR_OK) {
			logo.operatorService = binder;
			if (logo.countDownFinished) {
				logo.startMap();
			}
		} else {
			// The countdown stops; the prompt decides between a restart and leaving.
			logo.handler.removeMessages(101);
			logo.handler.removeMessages(102);
			binder.release();
			logo.showDialog(1);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		logo.operatorService = null;
		logo.naviServiceBound = false;
	}
}
