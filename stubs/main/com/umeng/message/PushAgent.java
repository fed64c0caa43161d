/*
 * Stand-in for the push SDK's agent (com.umeng.message.PushAgent), which is not served as a jar.
 * Written from its callers (thirdparty.ThirdPartyPush, stastics.ThirdPartyPush): the device never
 * registers (no registration id), nothing is sent; what the app asks for is kept in memory
 * (events, enabled, click handler) and logged.
 */
package com.umeng.message;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.Log;

public class PushAgent {
	private static PushAgent instance;

	/** The calls made, in order: "enable", "disable", "onAppStart", "addAlias:alias:type". */
	public final List<String> events = new ArrayList<String>();
	private boolean enabled = false;
	public UHandler notificationClickHandler;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	private void record(String event) {
		synchronized (events) {
			events.add(event);
		}
		Log.d("PushAgent", event);
	}

	/** Not registered: no id. */
	public String getRegistrationId() {
		return "";
	}

	public boolean isRegistered() {
		return false;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void enable() {
		enabled = true;
		record("enable");
	}

	public void disable() {
		enabled = false;
		record("disable");
	}

	public void onAppStart() {
		record("onAppStart");
	}

	public boolean addAlias(String alias, String type) throws Exception {
		record("addAlias:" + alias + ":" + type);
		return false;
	}

	public void setNotificationClickHandler(UHandler handler) {
		notificationClickHandler = handler;
	}
}
