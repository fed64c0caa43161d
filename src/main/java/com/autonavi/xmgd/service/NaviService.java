/*
 * Android service that owns one NaviServiceBinder. Binding with ACTION_BIND_START or starting with
 * ACTION_START_UP creates the binder on first use. ACTION_START_UP also runs StartUpTask on a new
 * thread to start the engine, and ACTION_CLEAN_UP or onDestroy release the binder. onCreate
 * registers the application context with Tool and schedules the integrity check on the main-looper
 * handler 20000 ms later.
 */
package com.autonavi.xmgd.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.service.plugin.NaviServiceBinder;
import com.autonavi.xmgd.utility.Tool;

/**
 * 导航后台服务
 * 
 */
public class NaviService extends Service {

	/**
	 * 插件管理
	 */
	NaviServiceBinder pluginManager;

	@Override
	public IBinder onBind(Intent intent) {
		IBinder result = null;
		// A null intent or any other action returns a null binder, so that bind gets no interface.
		if (intent != null && intent.getAction() != null
				&& NaviService.ACTION_BIND_START.equals(intent.getAction())) {
			if (pluginManager == null) {
				pluginManager = new NaviServiceBinder(
						getApplicationContext());
			}
			result = pluginManager;
		}
		return result;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("navi70_hmi", "[NaviService] onCreate apkVersion :"
				+ Resource.getResource(this.getApplicationContext()).mApkVersion);
		Tool.getTool().setApplicationContext(this.getApplicationContext());

		Resource sgIpResouce = Resource.getResource(this
				.getApplicationContext());

		Log.d("navi70_hmi", Tool.getNow() + "[NaviService] onCreate version : "
				+ sgIpResouce.mApkVersion);

		// 延迟20秒后校验安装包
		mainHandler.postDelayed(new DelayedCheckTask(this), 20000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (pluginManager != null) {
			pluginManager.release();
		}
		// Removing every callback drops a pending DelayedCheckTask or TamperToastTask. Setting the
		// handler to null is the state IntegrityCheckTask tests before it posts.
		mainHandler.removeCallbacksAndMessages(null);
		mainHandler = null;
	}

	static final String ACTION_START_UP = "com.autonavi.xmgd.service.NaviService.ACTION_START_UP",
			ACTION_CLEAN_UP = "com.autonavi.xmgd.service.NaviService.ACTION_CLEAN_UP",
			ACTION_BIND_START = "com.autonavi.xmgd.service.NaviService.ACTION_BIND_START";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (intent != null && intent.getAction() != null) {
			String action = intent.getAction();
			// pluginManager must exist before StartUpTask runs, because that task calls
			// startEngine on it directly.
			if (ACTION_START_UP.equals(action)) {
				if (pluginManager == null) {
					pluginManager = new NaviServiceBinder(
							getApplicationContext());
				}
				
				new Thread(new StartUpTask(this)).start();
			}
			if (ACTION_CLEAN_UP.equals(action)) {
				if (pluginManager != null) {
					pluginManager.release();
				}
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * The field initializer runs before onCreate, so the handler already exists when the delayed
	 * check is scheduled. Because it uses the main looper, the tasks posted to it run on the UI
	 * thread.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());

}
