/*
 * Bound service for the Ford link. A bind whose action is the IFordSyncPluginRequest class name
 * creates one PluginRequestHandler and returns it, and any other bind gets null. onCreate
 * publishes the static instance and onDestroy clears it, so other code can reach notifyExit, which
 * forwards to the handler. onDestroy also releases the handler's RouteManager listeners.
 */
package com.autonavi.xmgd.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.autonavi.xmgd.plugin.aidl.IFordSyncPluginRequest;
import com.autonavi.xmgd.service.plugin.PluginRequestHandler;
import com.autonavi.xmgd.utility.Tool;

/**
 * 插件后台服务，用于和ford对接
 * 
 */

public class PluginService extends Service {

	/**
	 * Null before onCreate and after onDestroy, so callers of getInstance must check the result.
	 */
	private static PluginService instance;
	
	public static PluginService getInstance(){
		return instance;
	}

	public void notifyExit() {
		if (Tool.LOG) {
			Log.i("navi_fordlink", "PluginService" + " ["
					+ "notifyExitNavigator" + "]" + " mFordSyncPluginRequestBinder="
					+ requestBinder);
		}

		// The cast holds because onBind stores only a PluginRequestHandler in requestBinder.
		if (requestBinder != null) {
			((PluginRequestHandler) requestBinder).notifyExit();
		}
	}

	/**
	 * 插件请求Binder
	 */
	private IBinder requestBinder;

	@Override
	public IBinder onBind(Intent intent) {
		IBinder result = null;
		if (Tool.LOG) {
			Log.i("navi_fordlink", "PluginService onBind");
		}
		if (intent != null
				&& intent.getAction() != null
				&& IFordSyncPluginRequest.class.getName().equals(
						intent.getAction())) {
			// One handler is reused across binds, so every client shares it and its single
			// response callback.
			if (requestBinder == null) {
				requestBinder = new PluginRequestHandler(
						getApplicationContext());
			}
			result = requestBinder;
		}
		return result;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		if (Tool.LOG) {
			Log.i("navi_fordlink", "PluginService onCreate");
		}
		
		instance = this;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (Tool.LOG) {
			Log.i("navi_fordlink", "PluginService onDestroy");
		}
		
		instance = null;

		if (requestBinder != null) {
			((PluginRequestHandler) requestBinder).release();
		}
	}

}
