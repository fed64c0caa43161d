package com.autonavi.xmgd.naviservice;

import android.content.Intent;
import android.os.IBinder;

import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.utility.Tool;

/**
 * Holds the one {@link NaviBinder} of the app: what naviservice.NaviService hands to a client that
 * binds, and what the screens of this version call directly.
 */
public class NaviServiceHelper {

	private static NaviServiceHelper instance;

	private NaviBinder naviBinder;

	private NaviServiceHelper() {
	}

	public static synchronized NaviServiceHelper getInstance() {
		if (instance == null) {
			instance = new NaviServiceHelper();
		}
		return instance;
	}

	/**
	 * The navigation service's binder once the engine has been started (its managers exist), null
	 * before.
	 */
	public static NaviBinder getNaviService() {
		if (RouteManager.getInstance() == null) {
			return null;
		}
		return getInstance().getNaviBinder();
	}

	public synchronized NaviBinder getNaviBinder() {
		if (naviBinder == null) {
			naviBinder = new NaviBinder(Tool.getTool().getApplicationContext());
		}
		return naviBinder;
	}

	/** The binder for a client of naviservice.NaviService. */
	public IBinder getBinder(Intent intent) {
		return getNaviBinder();
	}
}
