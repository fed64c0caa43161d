/*
 * Wraps the Umeng push agent. Static helpers read the stored push switch, register a user alias on
 * a background thread, turn the agent on or off and report app start. A lazily created singleton
 * installs a notification-click handler that parses the message's custom JSON and launches the
 * navigator's Warn activity when its action is "start". The static isEnablePush flag is shared
 * between these helpers: setOnAppStart calls onAppStart only after setPushEnable has set the flag
 * to true.
 */
package com.autonavi.xmgd.stastics;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.autonavi.xmgd.naviservice.NaviSettingKeys;
import com.autonavi.xmgd.utility.Tool;
import com.umeng.message.PushAgent;
import com.umeng.message.UHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyPush {
	/**
	 * Created on the first getInstance call and cleared by destroy, so the next getInstance builds
	 * a new handler object.
	 */
	private static ThirdPartyPush instance = null;

	/**
	 * Holds the last value passed to setPushEnable and only gates setOnAppStart; it starts false,
	 * so app-start reporting stays off until push is enabled.
	 */
	private static boolean isEnablePush = false;

	public static void destroy() {
		instance = null;
	}

	public static ThirdPartyPush getInstance() {
		if (instance == null) {
			instance = new ThirdPartyPush();
		}
		return instance;
	}

	/**
	 * Reads the PUSH setting from the navigator's private preferences, keyed by the key's number
	 * as a string; a missing entry defaults to 1, so push counts as enabled unless another value
	 * was saved.
	 */
	public static boolean isPushEnable(Context context) {
		SharedPreferences setting = context.getSharedPreferences("com.autonavi.xmgd.navigator",Context.MODE_PRIVATE);
		return (setting.getInt("" + NaviSettingKeys.PUSH, 1) == 1);
	}
	
	public static void setAlias(Context c, String userId) {
		final PushAgent agent = PushAgent.getInstance(c);
		// The alias is registered on a new thread so the caller isn't blocked; any exception from
		// the agent is caught and only printed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (agent != null) {
						agent.addAlias(userId, "autonavi");
						if (Tool.LOG) {
							Tool.LOG_I("autonavi60", "[UmengPush] userid:" + userId);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public static void setOnAppStart(Context c) {
		if (isEnablePush) {
			PushAgent agent = PushAgent.getInstance(c);
			if (agent != null) {
				if (Tool.LOG) {
					Tool.LOG_I("autonavi60", "[UmengPush] onAppStart");
				}
				agent.onAppStart();
			}
		}
	}

	public static void setPushEnable(Context c, boolean enable) {
		PushAgent agent = PushAgent.getInstance(c);
		if (agent != null) {
			// The flag changes only when an agent was obtained, so isEnablePush keeps its old
			// value if getInstance returns null.
			isEnablePush = enable;

			if (Tool.LOG) {
				Tool.LOG_I("autonavi60", "[UmengPush] isEnable:" + enable);
			}

			if (agent.isRegistered()) {
				if (Tool.LOG) {
					Tool.LOG_I("autonavi60", "[UmengPush] deviceToken:" + agent.getRegistrationId());
				}
			}

			// enable or disable is called only when the agent's current state differs, so
			// repeating the same value just logs.
			if (enable) {
				if (!agent.isEnabled()) {
					agent.enable();
					if (Tool.LOG) {
						Tool.LOG_I("autonavi60", "[UmengPush] setPushEnable");
					}
				}
			} else {
				if (agent.isEnabled()) {
					agent.disable();
					if (Tool.LOG) {
						Tool.LOG_I("autonavi60", "[UmengPush] setPushDisable");
					}
				}
			}
		}
	}

	/**
	 * Reads the "action" field of the custom JSON; text that isn't JSON or has no action throws
	 * JSONException, which is only logged, so no activity starts.
	 */
	private UHandler notifyClickHandler = new UHandler() {
		@Override
		public void handleMessage(Context context, UMessage uMessage) {
			if(Tool.LOG) Tool.LOG_I("autonavi60", "[UmengPush] Umeng UHandler msg.custom = " + uMessage.custom);
			JSONObject jsonObj = null;
			try {
				jsonObj = new JSONObject(uMessage.custom);
				String command = jsonObj.getString("action");
				if("start".equalsIgnoreCase(command)) { //判断命令
					startNavi(context);
				}
				else {
					if(Tool.LOG) Tool.LOG_I("autonavi60", "[UmengPush] Umeng UHandler msg unSupport");
				}
			} catch (JSONException e) {
				if(Tool.LOG) Tool.LOG_I("autonavi60", "[UmengPush] Umeng UHandler msg error");
			}
		}
	};
	
	/**
	 * Launches the Warn activity of the navigator package as a launcher entry; NEW_TASK lets this
	 * start from a non-activity context such as the one the push handler receives.
	 */
	final void startNavi(final Context context) {
		Intent i  = new Intent();
		i.setAction(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		i.setComponent(new ComponentName("com.autonavi.xmgd.navigator", "com.autonavi.xmgd.navigator.Warn"));
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.startActivity(i);
	}

	/**
	 * Clicks on push notifications reach notifyClickHandler only after this has been called on the
	 * singleton.
	 */
	public void setNotificationClickHandler(Context context) {
		PushAgent agent = PushAgent.getInstance(context);
		if (agent != null) {
			agent.setNotificationClickHandler(notifyClickHandler);
		}
	}
}
