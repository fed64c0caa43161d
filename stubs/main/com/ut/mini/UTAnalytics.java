/*
 * Stand-in for the UT (UserTrack) analytics SDK's entry point (com.ut.mini), which is not served.
 * Written from its caller (analytics.UTTool): it keeps what it is given (settings, user, crash
 * listener) so a test can read it; nothing is sent.
 */
package com.ut.mini;

import android.app.Application;
import android.content.Context;

import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

public class UTAnalytics {
	private static UTAnalytics instance;

	private final UTTracker defaultTracker = new UTTracker();
	public boolean debug;
	public Context context;
	public Application application;
	public String channel;
	public UTSecuritySDKRequestAuthentication requestAuthentication;
	public IUTCrashCaughtListner crashCaughtListener;
	public String userNick;
	public String userId;

	public static synchronized UTAnalytics getInstance() {
		if (instance == null) {
			instance = new UTAnalytics();
		}
		return instance;
	}

	public void turnOnDebug() {
		debug = true;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setAppApplicationInstance(Application application) {
		this.application = application;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setRequestAuthentication(UTSecuritySDKRequestAuthentication authentication) {
		this.requestAuthentication = authentication;
	}

	public void setCrashCaughtListener(IUTCrashCaughtListner listener) {
		this.crashCaughtListener = listener;
	}

	public void userRegister(String userNick) {
		this.userNick = userNick;
	}

	public void updateUserAccount(String userNick, String userId) {
		this.userNick = userNick;
		this.userId = userId;
	}

	public UTTracker getDefaultTracker() {
		return defaultTracker;
	}
}
