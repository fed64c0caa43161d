/*
 * Bridges the Umeng push SDK to the navigator. Static helpers switch push on or off, read the
 * registration id, tag the device with a user alias and report app start, while an instance
 * installs a notification click handler. A clicked notification's custom payload flows through
 * doAction, which dispatches on a URI prefix to MapLauncher; a payload matching neither prefix is
 * parsed as JSON, whose "start" action launches the navigator. The static mIsEnablePush flag is
 * shared state: setOnAppStart reports nothing until setPushEnable has stored true, so
 * setPushEnable must run first.
 */
package com.autonavi.xmgd.thirdparty;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.autonavi.xmgd.mapbridge.MapLauncher;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.navigator.Warn;
import com.autonavi.xmgd.utility.Tool;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方推送plugin的封装
 */
public class ThirdPartyPush {
	/**
	 * Prefixes of a clicked notification's custom payload; doAction tests ACTION_OPEN_URL first,
	 * then ACTION_OPEN_MINIMAP.
	 */
	private static final String ACTION_OPEN_MINIMAP = "autonavi://openAmap?";
	private static final String ACTION_OPEN_URL = "autonavi://openURL?";
	
	/**
	 * Set only by setPushEnable when an agent exists, and read by setOnAppStart, so it stays false
	 * in a process until push has been enabled there.
	 */
	private static boolean mIsEnablePush = false;
	
	/**
	 * 执行通知行为<br>
	 * @param context 上下文
	 * @param msg 通知内容
	 */
	final void doAction(Context context, final String msg) {
		if(Tool.LOG) Tool.LOG_I("autonavi70_hmi", "[UmengPush] doAction msg:" + msg);
		if(msg.startsWith(ACTION_OPEN_URL)) {
			String path = msg.replace(ACTION_OPEN_URL, "");
			MapLauncher.getInstance().openUri(context, path);
		} else if(msg.startsWith(ACTION_OPEN_MINIMAP)) {
			String path = msg.replace(ACTION_OPEN_MINIMAP, "");
			// The minimap request travels as nested Bundles: an action name plus a parameter
			// Bundle holding the rest of the URI.
			Bundle extParam = new Bundle();
			extParam.putString("param_show_minimap_uri", path);
			Bundle extBundle = new Bundle();
			//行为名称
			extBundle.putString("extend_action_name", "action_show_minimap");
			//行为参数
			extBundle.putBundle("extend_action_param", extParam);
			MapLauncher.getInstance().handleExtendAction(context, extBundle);
		} else {
			// Anything without a known prefix is treated as JSON.
			doJsonAction(context, msg);
		}
	}
	
	private void doJsonAction(Context context, final String msg) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(msg);
			// getString throws JSONException when "action" is missing, which lands in the catch
			// below; {"action":"Start"} also matches because the comparison ignores case.
			String action = jsonObject.getString("action");
			if("start".equalsIgnoreCase(action)) {
				startNavi(context);
				if(Tool.LOG) Tool.LOG_I("autonavi70_hmi", "[UmengPush] doJsonAction msg startNavi");
			} else {
				if(Tool.LOG) Tool.LOG_I("autonavi70_hmi", "[UmengPush] doJsonAction msg unSupport");
			}
			
		} catch (JSONException e) {
			if(Tool.LOG) Tool.LOG_I("autonavi70_hmi", "[UmengPush] doJsonAction msg error");
		}
	}
	
	/**
	 * 获取注册码
	 * @param context Context
	 * @return 注册码
	 */
	public static String getDeviceToken(Context context) {
		PushAgent agent = PushAgent.getInstance(context);
		// Returns an empty string rather than null when no agent is available.
		if (null != agent) {
			return agent.getRegistrationId();
		}
		return "";
	}

	/**
	 * 是否开启外部推送
	 * @param context 上下文
	 * @return true（开启）, false（关闭）
	 */
	public static boolean isPushEnable(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"com.autonavi.xmgd.navigator", Context.MODE_PRIVATE);
		// 未设置时默认开启
		int value = 1;
		// The flag is stored under a key made from NaviSettings.poiHtm's number. A missing entry
		// defaults to 1, so push counts as enabled until some other value is stored.
		return (value == sp.getInt("" + NaviSettings.poiHtm,
				1));
	}

	/**
	 * 别名设置<br>
	 * @param context 上下文
	 * @param userId 别名
	 */
	public static void setAlias(Context context, final String userId) {
		final PushAgent pushAgent = PushAgent.getInstance(context);
		// addAlias runs on its own thread so the caller isn't blocked; any exception is printed
		// and swallowed, so failures never reach the caller.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (null != pushAgent) {
						pushAgent.addAlias(userId, "autonavi");
						if (Tool.LOG)
							Tool.LOG_I("autonavi70_hmi", "[UmengPush] userid:" + userId);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	/**
	 * 记录用户启动信息的方法
	 * @param context 上下文
	 */
	public static void setOnAppStart(Context context) {
		if(mIsEnablePush){
			PushAgent pushAgent = PushAgent.getInstance(context);
			if (null != pushAgent) {
				if (Tool.LOG)
					Tool.LOG_I("autonavi70_hmi", "[UmengPush] onAppStart");
				pushAgent.onAppStart();
			}	
		}
	}

	/**
	 * 设置是否允许推送功能生效<br>
	 * @param context 上下文
	 * @param isEnable
	 */
	public static void setPushEnable(Context context, boolean isEnable) {
		PushAgent pushAgent = PushAgent.getInstance(context);
		if (null != pushAgent) {
			// The flag is stored even when the agent already matches the request, so setOnAppStart
			// always follows the last requested value.
			mIsEnablePush = isEnable;
			if(Tool.LOG) Tool.LOG_I("autonavi70_hmi", "[UmengPush] isEnable:" + isEnable);
			if(pushAgent.isRegistered()) {
				if(Tool.LOG) Tool.LOG_I("autonavi70_hmi", "[UmengPush] deviceToken:" + pushAgent.getRegistrationId());
			}
			if (isEnable) {
				// enable and disable are called only when the agent's state actually has to
				// change.
				if (!pushAgent.isEnabled()) {
					pushAgent.enable();
					if(Tool.LOG)
						Tool.LOG_I("autonavi70_hmi", "[UmengPush] setPushEnable");
				}
			} else {
				if (pushAgent.isEnabled()) {
					pushAgent.disable();
					if(Tool.LOG)
						Tool.LOG_I("autonavi70_hmi", "[UmengPush] setPushDisable");
				}
			}
		}
	}

	/**
	 * 启动导航
	 */
	private static void startNavi(Context context) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Targets the Warn activity in the navigator package explicitly. FLAG_ACTIVITY_NEW_TASK is
		// needed because the click path hands in an application context, not an Activity.
		intent.setComponent(new ComponentName("com.autonavi.xmgd.navigator",
				Warn.class.getName()));
		// 以新任务启动，必要时重置任务
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.startActivity(intent);
	}

	/**
	 * 设置处理点击事件的行为<br>
	 * @param context 上下文
	 */
	public void setNotificationClickHandler(Context context) {
		PushAgent pushAgent = PushAgent.getInstance(context);
		if (null != pushAgent) {
			pushAgent
					.setNotificationClickHandler(new UmengNotificationClickHandler() {
						@Override
						public void dealWithCustomAction(Context context,
								UMessage msg) {
							// Only messages with a custom payload are dispatched, and they are
							// handed the application context.
							if (null != context && null != msg && null != msg.custom) {
								doAction(context.getApplicationContext(), msg.custom);
							}
						}
					});
		
		}
	}

}
